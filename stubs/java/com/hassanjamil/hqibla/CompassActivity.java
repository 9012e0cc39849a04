// Stand-in for a device-dependent library (hqibla compass): without the compass sensor it only shows the screen it is sent (toolbar title/colours, dial and qibla images).
package com.hassanjamil.hqibla;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Extras: "toolbar_title", "toolbar_bg_color", "toolbar_title_color", "compass_bg_color" (colour
 * strings such as "#FFFFFF") and "drawable_dial", "drawable_qibla" (drawable ids of the calling
 * app). The qibla image is drawn over the dial, unrotated, since no heading is read here.
 */
public class CompassActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(extras.getString("toolbar_title"));
        toolbar.setBackgroundColor(Color.parseColor(extras.getString("toolbar_bg_color")));
        toolbar.setTitleTextColor(Color.parseColor(extras.getString("toolbar_title_color")));
        root.addView(toolbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout compass = new FrameLayout(this);
        compass.setBackgroundColor(Color.parseColor(extras.getString("compass_bg_color")));
        addCentered(compass, extras.getInt("drawable_dial"));
        addCentered(compass, extras.getInt("drawable_qibla"));
        root.addView(compass, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        setSupportActionBar(toolbar);
    }

    private void addCentered(FrameLayout compass, int drawable) {
        ImageView image = new ImageView(this);
        image.setImageResource(drawable);
        compass.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }
}
