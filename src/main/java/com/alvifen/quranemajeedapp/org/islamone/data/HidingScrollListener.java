/*
 * RecyclerView scroll listener that asks a subclass to hide controls after enough downward
 * scrolling and to show them again after enough upward scrolling, or whenever the first item is
 * visible. It keeps two pieces of state: whether the controls are shown, and the distance scrolled
 * in the direction that would change that. It requires a LinearLayoutManager, because the layout
 * manager is cast to one.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Distance in pixels that must build up in one direction before the visibility flips.
     */
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // At the top of the list the controls are always shown, whatever the distance built up so
        // far.
        if (firstVisibleItemPosition == 0) {
            if (!controlsVisible) {
                onShow();
                controlsVisible = true;
            }
        } else {
            // The threshold is checked before this event's dy is added, so crossing it takes
            // effect on the next callback; for example, dy values of 15 and then 10 reach 25, and
            // the third event hides the controls.
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                onHide();
                controlsVisible = false;
                scrolledDistance = 0;
            } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                onShow();
                controlsVisible = true;
                scrolledDistance = 0;
            }
        }

        // Only movement toward a change is counted: while the controls are visible, upward scrolls
        // are ignored instead of lowering the total.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onShow();

    protected abstract void onHide();
}
