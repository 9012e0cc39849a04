/*
 * Lists hadiths and opens or returns the one the user taps. In normal mode, a tap starts
 * HadithViewActivity with the book id and hadith number. When the adapter is built for selection,
 * the tap instead sets a result on the given activity and finishes it. Row titles combine the
 * hadith number with its chapter, or with the book name when the chapter is empty. The row style
 * is then adjusted from the hadith's sanad. filterList swaps the backing list, which the click
 * handler reads at tap time.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.hadith;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.models.Hadith;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.HadithUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class HadithListRecyclerAdapter extends RecyclerView.Adapter<HadithListRecyclerAdapter.ViewHolder> {
    private List<Hadith> hadithList;
    private final Context context;
    private final Activity activity;
    private final String bookName;
    private final Integer selectedBookId;
    /**
     * Decides on tap between returning a selection to the calling activity and opening a new view
     * screen.
     */
    private final boolean hadithSelectionActivity;
    private final Typeface selectedUrduFont;
    private final Integer textSize;

    public HadithListRecyclerAdapter(Context context, Activity activity, List<Hadith> hadithList,
                                     Integer bookId, String bookName, boolean hadithSelectionActivity) {
        this.context = context;
        this.activity = activity;
        this.hadithSelectionActivity = hadithSelectionActivity;
        this.hadithList = hadithList;
        // The book name is stored with a fixed label in front, because it is only used as a
        // fallback row title.
        this.bookName = "\u06a9\u062a\u0627\u0628: " + bookName;
        this.selectedBookId = bookId;
        selectedUrduFont = UrduFont.getSelectedFont(context);
        textSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    public void filterList(List<Hadith> filteredChapters){
        this.hadithList = filteredChapters;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            view.setOnClickListener(v -> {
                // The hadith number is sent as a string in both branches, so receivers must parse
                // it back.
                String hadithNumber = hadithList.get(getAbsoluteAdapterPosition()).getHadithNumber().toString();

                if (hadithSelectionActivity) {
                    Intent intent = new Intent();
                    intent.putExtra("hadithNumber", hadithNumber);
                    // Returns HADITH_SELECTION_RESULT_CODE with the number as the string extra
                    // "hadithNumber".
                    HadithListRecyclerAdapter.this.activity.setResult(HadithViewActivity.HADITH_SELECTION_RESULT_CODE, intent);
                    // Finishing right after setResult hands the chosen number back to whatever
                    // started this activity for a result.
                    HadithListRecyclerAdapter.this.activity.finish();
                } else {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, HadithViewActivity.class);
                    intent.putExtra("bookId", selectedBookId.toString());
                    intent.putExtra("hadithNumber", hadithNumber);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hadith_list_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        Hadith hadith = hadithList.get(i);

        // Set name text
        String chapterName = hadith.getHadithNumber().toString() + " " + (TextUtil.isEmpty(hadith.getChapter()) ? bookName : hadith.getChapter());
        TextUtil.setHadithTitleTextWithFormattedNumbers(holder.name, chapterName);
        holder.name.setTypeface(selectedUrduFont);
        holder.name.setTextSize(textSize);

        // Runs after the font and size are set, so whatever it applies to the view comes last.
        HadithUtil.setHadithTitleStyle(context, hadith.getSanad(), holder.name);
    }


    @Override
    public int getItemCount() {
        return hadithList.size();
    }

}
