/*
 * Shows the list of seerah audio sets together with a single resume link that reopens the last
 * lecture played. onCreate builds the toolbar, a right-aligned list from the set labels, the link
 * grid and a fixed heading. The resume link reads the preference string that SeerahAudioActivity
 * stores when paused. It passes that string's three parts as string extras to SeerahAudioActivity,
 * which parses the lecture number and position and starts playing at once.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.seerah.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.adapters.seerah.CommonRightAlignedMenuAdapter;
import com.alvifen.quranemajeedapp.org.islamone.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.islamone.models.CommonRTLMenuItemDTO;
import com.alvifen.quranemajeedapp.org.islamone.settings.SeerahAudio;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

public class SeerahAudioIndexActivity extends AppCompatActivity {

    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_seerah_audio_index);
        loadToolbar();
        loadSeerahAudioIndexList();
        setLinks();
        setMainInfoLabel();
    }

    private void setLinks() {
        // Labels and icons are parallel arrays; their single entry sits at grid position 0, which
        // the click listener maps to resumeAudio.
        String[] linkLabels = new String[] {"Resume Last Audio"};
        int[] linkIcons = new int[] {R.drawable.resume};
        GridView linksGridView = findViewById(R.id.links_gridview);
        linksGridView.setAdapter(new LinksAdapter(context, linkLabels, linkIcons));
        addLinksListener(linksGridView);

    }

    private void setMainInfoLabel() {
        TextView label = findViewById(R.id.audio_main_label);
        // Fixed heading text, shown in the selected Urdu font one unit smaller than the stored
        // Urdu text size preference.
        label.setText("\u0627\u0653\u0688\u06cc\u0648 \u062f\u0631\u0648\u0633: \u0645\u0648\u0644\u0627\u0646\u0627 \u0645\u06a9\u06cc \u0627\u0644\u062d\u062c\u0627\u0632\u06cc");
        label.setTypeface(UrduFont.getSelectedFont(context));
        label.setTextSize(PreferenceUtil.getUrduTextFontSize(context) - 1);
    }

    private void addLinksListener(GridView linksGridView) {
        linksGridView.setOnItemClickListener((parent, v, position, id) -> {
            if (position == 0) {
                resumeAudio();
            }
        });
    }

    private void resumeAudio() {
        // Saved as "seerahAudioId#audioNumber#position"
        String[] data = PreferenceUtil.getLastReadSeerahAudioPosition(context).split("#");
        // All three parts are passed on as strings, and SeerahAudioActivity parses audioNumber and
        // position with Integer.parseInt; a stored value with fewer than three parts makes the
        // indexing here throw ArrayIndexOutOfBoundsException.
        Intent intent = new Intent(context, SeerahAudioActivity.class);
        intent.putExtra("seerahAudioId", data[0]);
        intent.putExtra("audioNumber", data[1]);
        intent.putExtra("position", data[2]);
        context.startActivity(intent);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadSeerahAudioIndexList() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // Each set label becomes one right-aligned entry, and the menu type selects the shared
        // adapter's seerah audio index behaviour.
        CommonRightAlignedMenuAdapter adapter = new CommonRightAlignedMenuAdapter(context,
                CommonRightAlignedMenuAdapter.RTLMenuType.SEERAH_AUDIO_INDEX,
                CommonRTLMenuItemDTO.createForSeerahAudioIndex(SeerahAudio.getSeerahAudioLabels()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            finish();
        }
        // Every item is reported as handled, but only home has an effect: it closes this screen.
        return true;
    }
}
