// Stand-in for the floating-text-button library: a rounded pill view showing an optional left icon and a title.
package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The whole view takes the clicks (its children are not clickable), so setOnClickListener on it
 * works as on any button. Title, colours and icons come from the app:floating_* attributes.
 */
public class FloatingTextButton extends FrameLayout {

    private final ImageView leftIconView;
    private final TextView titleView;

    public FloatingTextButton(Context context) {
        this(context, null);
    }

    public FloatingTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int padding = dp(12);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, dp(8), padding, dp(8));

        leftIconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(14);

        int iconSize = dp(24);
        content.addView(leftIconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(dp(8), 0, dp(8), 0);
        content.addView(titleView, titleParams);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingTextButton,
                defStyleAttr, 0);
        String title = a.getString(R.styleable.FloatingTextButton_floating_title);
        int titleColor = a.getColor(R.styleable.FloatingTextButton_floating_title_color, Color.BLACK);
        Drawable leftIcon = a.getDrawable(R.styleable.FloatingTextButton_floating_left_icon);
        int backgroundColor = a.getColor(R.styleable.FloatingTextButton_floating_background_color,
                Color.WHITE);
        a.recycle();

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(28));
        background.setColor(backgroundColor);
        setBackground(background);
        setClickable(true);
        setFocusable(true);

        titleView.setTextColor(titleColor);
        setTitle(title);
        setLeftIconDrawable(leftIcon);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setLeftIconDrawable(Drawable drawable) {
        leftIconView.setImageDrawable(drawable);
        leftIconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public Drawable getLeftIconDrawable() {
        return leftIconView.getDrawable();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
