/*
 * Fills a grid with link cells from a label array and a drawable array supplied by the caller. The
 * two arrays are matched by position, and the cell count comes from the label array alone. Each
 * cell is inflated from one layout or reused, then given its label in the configured English
 * typeface, held to one ellipsized line, and its icon.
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

public class LinksAdapter extends BaseAdapter {

    private final Context context;
    private final String[] linkNames;
    private final int[] linkImages;
    private final Typeface englishFont;

    /**
     * Precondition: linkImages must be at least as long as linkNames, because getView indexes both
     * arrays with every position below linkNames.length. The arrays are kept by reference, not
     * copied.
     */
    public LinksAdapter(Context context, String[] linkNames, int[] linkImages) {
        this.context = context;
        this.linkNames = linkNames;
        this.linkImages = linkImages;
        this.englishFont = EnglishFont.getDefaultFont().getFont(context);
    }

    @Override
    public int getCount() {
        return linkNames.length;
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are exposed; click handling has to map the position back to the
        // caller's arrays.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Views are inflated only when no convertView is supplied, and are filled on every call.
        if (convertView == null && inflater != null) {
            convertView = inflater.inflate(R.layout.gridview_layout, parent, false);
        }
        // This is null only when no inflater service was returned, and the grid then receives
        // null.
        if (convertView != null) {
            TextView textView = convertView.findViewById(R.id.gridview_link_text);
            ImageView imageView = convertView.findViewById(R.id.gridview_link_image);

            textView.setText(linkNames[position]);
            textView.setTypeface(englishFont);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLines(1);

            imageView.setImageResource(linkImages[position]);
        }
        return convertView;
    }
}
