/*
 * Lists the bundled Urdu typefaces, each loaded from an asset file and named by the display string
 * stored in preferences. Static helpers read the stored name and compare it case-sensitively
 * through the equals(String) overload. They return the matching Typeface or apply font-dependent
 * line and letter spacing to TextViews. NASTALEEQ, MEHR and GULZAR get extra line spacing, GULZAR
 * a tighter factor, and only NASTALEEQ gets tighter letter spacing.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public enum UrduFont {


    NASTALEEQ("Nastaleeq") {
        @Override
        public Typeface getFont(Context context) {
            // Each call builds a new Typeface from the asset, and nothing here caches it.
            return Typeface.createFromAsset(context.getAssets(), "Nastaleeq.ttf");
        }
    },

    MEHR("Mehr") {
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "Mehr.ttf");
        }
    },


    PDMS("PDMS Saleem") {
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "Pdms.ttf");
        }
    },


    TAHA("Taha") {
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "Taha.ttf");
        }
    },


    GULZAR("Gulzar") {
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "Gulzar.ttf");
        }
    };


    private final String name;


    /**
     * Note that getSelectedFont falls back to MEHR for an unmatched name, not to this default.
     */
    public static UrduFont getDefaultFont() {
        return NASTALEEQ;
    }


    UrduFont(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return this.name;
    }


    /**
     * An overload, not Object.equals. It compares the display name case-sensitively, so "mehr"
     * does not match MEHR.
     */
    public boolean equals(String otherName) {
        return name.equals(otherName);
    }

    public abstract Typeface getFont(Context context);


    public static Typeface getSelectedFont(Context context) {

        String selectedFont = PreferenceUtil.getUrduFont(context);

        for (UrduFont fontType : UrduFont.values()) {
            if (fontType.equals(selectedFont)) {
                return fontType.getFont(context);
            }
        }

        return UrduFont.MEHR.getFont(context);
    }


    public static boolean applyLineSpacing(Context context) {
        String selectedFont = PreferenceUtil.getUrduFont(context);
        // Same three-font test as addLineSpacing in applyUrduFontStyles. Both must change
        // together.
        return UrduFont.NASTALEEQ.equals(selectedFont) || UrduFont.MEHR.equals(selectedFont) || UrduFont.GULZAR.equals(selectedFont);
    }

    public static boolean isGulzarFont(Context context) {
        String selectedFont = PreferenceUtil.getUrduFont(context);
        return UrduFont.GULZAR.equals(selectedFont);
    }

    public static boolean isNastaleeqFont(Context context) {
        String selectedFont = PreferenceUtil.getUrduFont(context);
        return UrduFont.NASTALEEQ.equals(selectedFont);
    }

    /**
     * Returns 1.2 even for fonts for which applyLineSpacing is false, so it only makes sense after
     * that check.
     */
    public static float getUrduFontLineSpacing(Context context) {
        if (UrduFont.isGulzarFont(context)) {
            return 0.9F;
        }
        return 1.2F;
    }


    public static void applyUrduFontStyles(Context context, TextView... views) {
        // Letter spacing is on by default, so NASTALEEQ text gets the -0.07em adjustment.
        applyUrduFontStyles(context, true, views);
    }

    public static void applyUrduFontStyles(Context context, boolean isLetterSpacingApplicable, TextView... views) {
        String selectedFont = PreferenceUtil.getUrduFont(context);
        boolean addLineSpacing = UrduFont.NASTALEEQ.equals(selectedFont) || UrduFont.MEHR.equals(selectedFont) || UrduFont.GULZAR.equals(selectedFont);
        if (addLineSpacing) {
            float lineSpacing = 1.2F;
            if (UrduFont.GULZAR.equals(selectedFont)) {
                lineSpacing = 0.9F;
            }
            for (TextView textView : views) {
                // The same value is used as both the extra pixels and the multiplier. With GULZAR,
                // each line is 0.9 times the font height plus 0.9px.
                textView.setLineSpacing(lineSpacing, lineSpacing);
            }
        }

        if (isLetterSpacingApplicable) {
            if (UrduFont.NASTALEEQ.equals(selectedFont)) {
                // Letter spacing is in ems, and a negative value tightens the glyphs. It applies
                // only to NASTALEEQ and only when the caller allows it.
                float letterSpacing = -0.07F;
                for (TextView textView : views) {
                    textView.setLetterSpacing(letterSpacing);
                }
            }
        }
    }


    public static List<String> getOptions() {
        List<String> fonts = new ArrayList<>();
        for (UrduFont font : UrduFont.values()) {
            fonts.add(font.toString());
        }
        return fonts;
    }
}
