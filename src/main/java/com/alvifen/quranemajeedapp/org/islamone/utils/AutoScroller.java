package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.settings.AyahShowHide;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

/**
 * Auto-scroll for the mushaf screens: scrolls a ScrollView down at the saved mushaf speed, in
 * fullscreen, until the end or until stopped. The ScrollView twin of the inline RecyclerView
 * version in AyahListActivity, but stopping restores the screen in place instead of reopening it.
 */
public class AutoScroller {

    // About one display frame between scroll steps.
    private static final long TICK_DELAY = 16;

    private final Context context;
    private final FrameLayout buttonsLayout;
    private final FloatingTextButton autoScrollButton;
    private final FloatingTextButton incrementSpeedButton;
    private final FloatingTextButton decrementSpeedButton;
    private final CardView contentCard;
    private final ScrollView scrollView;
    private final Window window;
    private final Toolbar toolbar;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int speed;
    private boolean scrolling;
    // Where and when the current pace started; reset when the speed changes.
    private int tickStartY;
    private long tickStartTime;
    // The idle look of the auto-scroll button, from its layout, put back when scrolling stops.
    private String autoScrollTitle;
    private Drawable autoScrollIcon;

    /**
     * Built after the toolbar is loaded, so toolbar is not null.
     */
    public AutoScroller(Context context, FrameLayout buttonsLayout, FloatingTextButton autoScrollButton,
                        FloatingTextButton incrementSpeedButton, FloatingTextButton decrementSpeedButton,
                        CardView contentCard, ScrollView scrollView, Window window, Toolbar toolbar) {
        this.context = context;
        this.buttonsLayout = buttonsLayout;
        this.autoScrollButton = autoScrollButton;
        this.incrementSpeedButton = incrementSpeedButton;
        this.decrementSpeedButton = decrementSpeedButton;
        this.contentCard = contentCard;
        this.scrollView = scrollView;
        this.window = window;
        this.toolbar = toolbar;
    }

    public void initAutoScroll() {
        boolean showAutoScroll = AyahShowHide.showAutoScroll(context);
        buttonsLayout.setVisibility(showAutoScroll ? View.VISIBLE : View.GONE);
        if (!showAutoScroll) {
            return;
        }

        speed = PreferenceUtil.getMushafAutoScrollSpeed(context);
        autoScrollTitle = autoScrollButton.getTitle();
        autoScrollIcon = autoScrollButton.getLeftIconDrawable();
        setAutoScrollButtonsPadding();

        autoScrollButton.setOnClickListener(v -> {
            if (scrolling) {
                stopAnimation();
            } else {
                autoScroll();
            }
        });

        incrementSpeedButton.setOnClickListener(v -> {
            // Speed is kept within -5..5 and saved at once. While running, the label changes and
            // the rest of the scroll is re-timed from where it is now.
            speed = speed < 5 ? speed + 1 : 5;
            onSpeedChanged();
        });

        decrementSpeedButton.setOnClickListener(v -> {
            speed = speed > -5 ? speed - 1 : -5;
            onSpeedChanged();
        });
    }

    /**
     * Does nothing unless scrolling, so onPause and menu clicks can always call it.
     */
    public void stopAnimation() {
        if (!scrolling) {
            return;
        }
        scrolling = false;
        // Removes the pending scroll step and a pending stop at the bottom.
        handler.removeCallbacksAndMessages(null);
        forceToggleFullScreen(false);
        autoScrollButton.setTitle(autoScrollTitle);
        autoScrollButton.setLeftIconDrawable(autoScrollIcon);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    private void onSpeedChanged() {
        PreferenceUtil.setMushafAutoScrollSpeed(context, speed);
        if (scrolling) {
            updateStopButtonText();
            startScrolling();
        }
    }

    private void autoScroll() {
        scrolling = true;
        updateStopButtonText();
        forceToggleFullScreen(true);
        autoScrollButton.setLeftIconDrawable(context.getResources().getDrawable(R.drawable.ic_stop_auto_scroll));
        // Posted so the scroll range is measured after the toolbar is gone and the window is
        // fullscreen.
        handler.post(this::startScrolling);
    }

    private void updateStopButtonText() {
        // Speed 0 shows plain "Stop"; other speeds show e.g. "Stop (3x)" or "Stop (-2x)".
        String displaySpeedText = speed == 0 ? "" : " (" + speed + "x)";
        autoScrollButton.setTitle("Stop" + displaySpeedText);
    }

    /**
     * Scrolls from the current position towards the bottom at a constant pace, one step per tick.
     * The position is worked out from the time since the pace started, so it does not depend on
     * how often the ticks run. At the bottom, scrolling stops after 2 s, as in the ayah list.
     */
    private void startScrolling() {
        handler.removeCallbacks(scrollTick);
        tickStartY = scrollView.getScrollY();
        tickStartTime = SystemClock.uptimeMillis();
        handler.post(scrollTick);
    }

    private final Runnable scrollTick = new Runnable() {
        @Override
        public void run() {
            float pixelsPerInch = context.getResources().getDisplayMetrics().densityDpi;
            long elapsed = SystemClock.uptimeMillis() - tickStartTime;
            int y = tickStartY + (int) (elapsed * pixelsPerInch / getScrollSpeed());
            int maxScrollY = getMaxScrollY();
            if (y >= maxScrollY) {
                scrollView.scrollTo(0, maxScrollY);
                handler.postDelayed(AutoScroller.this::stopAnimation, 2000);
                return;
            }
            scrollView.scrollTo(0, y);
            handler.postDelayed(this, TICK_DELAY);
        }
    };

    private int getMaxScrollY() {
        if (scrollView.getChildCount() == 0) {
            return 0;
        }
        int viewportHeight = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
        return Math.max(0, scrollView.getChildAt(0).getHeight() - viewportHeight);
    }

    private float getScrollSpeed() {
        // Milliseconds per inch: 11000 at speed 0, falling by 2000 per step. Speed 5 gives 1000
        // and speed -5 gives 21000, the same pace as the ayah list.
        return 11000 + speed * -2000f;
    }

    private void forceToggleFullScreen(boolean fullscreen) {
        toolbar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Changes to the attributes apply only once they are written back with setAttributes.
        window.setAttributes(attrs);
    }

    private void setAutoScrollButtonsPadding() {
        // Adds 55 dp below the text, so the last lines can scroll clear of the auto-scroll
        // buttons. CardView ignores setPadding, so its content padding is used.
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (55 * scale + 0.5f);
        contentCard.setContentPadding(contentCard.getContentPaddingLeft(), contentCard.getContentPaddingTop(),
                contentCard.getContentPaddingRight(), pixels);
    }
}
