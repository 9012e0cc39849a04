/*
 * Renders an already measured view into an ARGB bitmap. The bitmap is first given a background:
 * for a CardView or a plain-color background, a rounded rectangle in that color, which leaves the
 * corners transparent; otherwise the whole bitmap is filled black. The view then draws itself on
 * top. The view must have a non-zero measured size, since Bitmap.createBitmap rejects zero
 * dimensions.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.cardview.widget.CardView;

public class ViewUtils {
    public static Bitmap viewToBitmap(View view) {
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        if (view instanceof CardView) {
            // A card's color lives in a ColorStateList rather than a ColorDrawable background, so
            // its default-state color is used.
            ColorStateList cardColor = ((CardView) view).getCardBackgroundColor();
            c.drawPath(getPath(view), getPaint(cardColor.getDefaultColor()));
        } else {
            Drawable background = view.getBackground();
            if (background instanceof ColorDrawable) {
                c.drawPath(getPath(view), getPaint(((ColorDrawable) background).getColor()));
            } else {
                // Any other background, such as an image or gradient, gets a full black fill with
                // square corners.
                c.drawColor(Color.BLACK);
            }
        }
        view.draw(c);

        return b;
    }

    private static Paint getPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /**
     * The rectangle uses the measured width and height, so it matches the bitmap.
     */
    private static Path getPath(View view) {
        float pixel = dpToPixels(view.getContext());
        // Eight values give the x and y radius of each of the four corners, all equal, so the
        // corners are circular.
        float[] radii = new float[]{pixel,
                pixel,
                pixel,
                pixel,
                pixel,
                pixel,
                pixel,
                pixel};
        Path corners = new Path();
        corners.addRoundRect(new RectF(0,
                        0,
                        view.getMeasuredWidth(),
                        view.getMeasuredHeight()),
                radii,
                Path.Direction.CW);
        return corners;
    }

    private static float dpToPixels(Context context) {
        // Converts a fixed 5 dp corner radius to pixels; at a density of 2.0 that is 10 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5,
                context.getResources().getDisplayMetrics());
    }
}
