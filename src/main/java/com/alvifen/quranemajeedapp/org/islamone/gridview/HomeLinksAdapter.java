/*
 * Supplies the cells of the home screen grid from two parallel arrays of sixteen labels and
 * sixteen drawables, paired by index. While collapsed it offers only the first eight cells, the
 * last of which is the "More" link. While expanded it offers all sixteen, and the eighth cell
 * shows "Less" with an upward arrow instead. Each cell is inflated from one layout or reused, then
 * filled with its label in the configured English typeface and its icon.
 */
package com.alvifen.quranemajeedapp.org.islamone.gridview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;

public class HomeLinksAdapter extends BaseAdapter {

    /**
     * Index i here must match index i in linkImages, since getView reads both arrays with the same
     * position.
     */
    private final String[] linkNames = new String[]{"Deeniyat", "Fiqh", "History", "Sahaba", "Collections", "Poetry",
            "Share App", "More", "Prayer", "Qibla", "iOS App", "Website", "Text Editor", "Backup", "Facebook", "Instagram"};
    private final int[] linkImages = new int[]{R.drawable.deeniyat, R.drawable.fiqh, R.drawable.history, R.drawable.star,
            R.drawable.collection, R.drawable.hadith, R.drawable.sharing, R.drawable.more,
            R.drawable.prayer, R.drawable.qiblacompass, R.drawable.appstore, R.drawable.website,
            R.drawable.text, R.drawable.backup, R.drawable.facebook, R.drawable.instagram};

    private final Context context;
    private final Typeface englishFont;
    /**
     * Fixed for the adapter's lifetime, so switching between the collapsed and expanded grid needs
     * a new adapter instance.
     */
    private final boolean showMore;

    public HomeLinksAdapter(Context context, boolean showMore) {
        this.context = context;
        this.showMore = showMore;
        this.englishFont = EnglishFont.getDefaultFont().getFont(context);
    }

    @Override
    public int getCount() {
        // Collapsed, this gives 8, so positions 0 to 7 run from "Deeniyat" to "More"; expanded, it
        // gives 16.
        return showMore ? linkNames.length : 8;
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are provided, so callers must work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Text and icon are set on every call, for a newly inflated view and for a recycled one.
        if (convertView == null && inflater != null) {
            convertView = inflater.inflate(R.layout.home_gridview_layout, parent, false);
        }
        // A null convertView can remain only if no inflater service was returned, and then null is
        // passed back to the grid.
        if (convertView != null) {

            TextView textView = convertView.findViewById(R.id.gridview_link_text);
            ImageView imageView = convertView.findViewById(R.id.gridview_link_image);

            // With showMore false, position 7 keeps "More" and its own icon; with showMore true,
            // the same position shows "Less" and the up arrow.
            boolean lessIcon = position == 7 && showMore;
            textView.setText(lessIcon ? "Less" : linkNames[position]);
            textView.setTypeface(englishFont);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLines(1);

            imageView.setImageResource(lessIcon ? R.drawable.upwardarrow : linkImages[position]);
        }
        return convertView;
    }
}
