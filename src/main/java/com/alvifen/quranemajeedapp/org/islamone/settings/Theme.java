/*
 * Maps each stored theme name to a style resource and a primary colour, and applies the chosen
 * theme to a context and its window. The theme is stored through PreferenceUtil as the constant's
 * display name, so every lookup walks values() and compares with the case-sensitive equals(String)
 * overload. setupTheme resolves SYSTEM through the device night mode and the last light or dark
 * theme the user picked, then sets the style, the navigation bar colour and, if asked,
 * keep-screen-on. Names that match no constant fall back to DEFAULT, and getSelectedTheme also
 * writes DEFAULT back to preferences.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constant supplies its own style, colour and hex string by overriding the three abstract
 * methods. Its display name is also the persisted preference value.
 */
public enum Theme {


    DEFAULT("Default") {

        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimary);
        }

        @Override
        public String getThemeColorHex(Context context) {
            return context.getResources().getString(R.color.colorPrimary);
        }

        @Override
        public int getTheme() {
            return R.style.AppTheme;
        }
    },


    /**
     * SYSTEM has the same style and colour as DEFAULT. It differs only in setupTheme, which
     * replaces it with the remembered light or dark theme.
     */
    SYSTEM("System") {

        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimary);
        }

        @Override
        public String getThemeColorHex(Context context) {
            return context.getResources().getString(R.color.colorPrimary);
        }

        @Override
        public int getTheme() {
            return R.style.AppTheme;
        }
    },


    DARK("Dark") {

        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryDarkTheme);
        }

        @Override
        public String getThemeColorHex(Context context) {
            return context.getResources().getString(R.color.colorPrimaryDarkTheme);
        }

        @Override
        public int getTheme() {
            return R.style.Dark;
        }
    },

    DUSK("Dusk") {

        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryDusk);
        }

        @Override
        public String getThemeColorHex(Context context) {
            return context.getResources().getString(R.color.colorPrimaryDusk);
        }

        @Override
        public int getTheme() {
            return R.style.Dusk;
        }
    },


    NIGHT("Night") {

        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryNight);
        }

        @Override
        public String getThemeColorHex(Context context) {
            return context.getResources().getString(R.color.colorPrimaryNight);
        }

        @Override
        public int getTheme() {
            return R.style.Night;
        }
    },


    Sepia("Sepia") {

        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimarySepia);
        }

        @Override
        public String getThemeColorHex(Context context) {
            return context.getResources().getString(R.color.colorPrimarySepia);
        }

        @Override
        public int getTheme() {
            return R.style.Sepia;
        }
    },


    GREEN("Green") {

        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryGreen);
        }

        @Override
        public String getThemeColorHex(Context context) {
            return context.getResources().getString(R.color.colorPrimaryGreen);
        }

        @Override
        public int getTheme() {
            return R.style.Green;
        }
    },


    BLUE("Blue") {

        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryBlue);
        }

        @Override
        public String getThemeColorHex(Context context) {
            return context.getResources().getString(R.color.colorPrimaryBlue);
        }

        @Override
        public int getTheme() {
            return R.style.Blue;
        }
    },


    PINK("Pink") {

        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryPink);
        }

        @Override
        public String getThemeColorHex(Context context) {
            return context.getResources().getString(R.color.colorPrimaryPink);
        }

        @Override
        public int getTheme() {
            return R.style.Pink;
        }
    },


    RED("Red") {

        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryRed);
        }

        @Override
        public String getThemeColorHex(Context context) {
            return context.getResources().getString(R.color.colorPrimaryRed);
        }

        @Override
        public int getTheme() {
            return R.style.Red;
        }
    },


    MAROON("Maroon") {

        @Override
        public int getThemeColor(Context context) {
            return ContextCompat.getColor(context, R.color.colorPrimaryMaroon);
        }

        @Override
        public String getThemeColorHex(Context context) {
            return context.getResources().getString(R.color.colorPrimaryMaroon);
        }

        @Override
        public int getTheme() {
            return R.style.Maroon;
        }
    };


    /**
     * Display name returned by toString. Because it is the persisted value, changing one of these
     * strings makes stored choices stop matching, and they fall back to DEFAULT.
     */
    private final String name;

    Theme(String s) {
        name = s;
    }

    /**
     * An overload, not an override of Object.equals. It compares the display name
     * case-sensitively, so "dark" does not match DARK ("Dark"). A null argument gives false.
     */
    public boolean equals(String otherName) {
        return name.equals(otherName);
    }

    @NonNull
    @Override
    public String toString() {
        return this.name;
    }

    public abstract int getTheme();

    public abstract int getThemeColor(Context context);

    public abstract String getThemeColorHex(Context context);


    /**
     * Unlike getSelectedTheme, an unmatched name falls back to DEFAULT without rewriting the
     * preference. A stored SYSTEM returns SYSTEM's own colour, not that of the remembered light or
     * dark theme.
     */
    public static String getSelectedThemeHexColor(Context context) {
        String theme = PreferenceUtil.getTheme(context);
        for (Theme selectedTheme : Theme.values()) {
            if (selectedTheme.equals(theme)) {
                return selectedTheme.getThemeColorHex(context);
            }
        }
        return Theme.DEFAULT.getThemeColorHex(context);
    }


    /**
     * Linear search over the constants. On no match, including a null name, it persists DEFAULT as
     * the main theme so later reads agree, then returns it.
     */
    private static Theme getSelectedTheme(Context context, String theme) {
        for (Theme selectedTheme : Theme.values()) {
            if (selectedTheme.equals(theme)) {
                return selectedTheme;
            }
        }
        Theme defaultTheme = Theme.DEFAULT;
        PreferenceUtil.setTheme(context, defaultTheme.toString());
        return defaultTheme;
    }


    /**
     * With SYSTEM stored, the answer follows the device night mode. Otherwise only DARK, NIGHT and
     * DUSK count as dark, so SEPIA, GREEN and the other colours are treated as light.
     */
    public static boolean isDarkTheme(Context context) {

        String theme = PreferenceUtil.getTheme(context);

        if (Theme.SYSTEM.equals(theme)) {
            return isSystemDarkMode(context);
        }

        return Theme.DARK.equals(theme) || Theme.NIGHT.equals(theme) || Theme.DUSK.equals(theme);
    }


    public static boolean isDarkBlueTheme(Context context) {

        String theme = PreferenceUtil.getTheme(context);

        // Only DUSK counts here, while isDarkTheme also includes DARK and NIGHT.
        return Theme.DUSK.equals(theme);
    }


    public static boolean isSystemTheme(Context context) {
        String theme = PreferenceUtil.getTheme(context);
        return Theme.SYSTEM.equals(theme);
    }


    /**
     * SYSTEM is left out below API 29 (Android 10), the level that introduced a system-wide dark
     * setting. The other names keep declaration order.
     */
    public static List<String> getOptions() {
        List<String> themes = new ArrayList<>();
        boolean isAndroid10Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        for (Theme theme : Theme.values()) {
            if (theme == Theme.SYSTEM && !isAndroid10Plus) {
                continue;
            }
            themes.add(theme.toString());
        }
        return themes;
    }


    /**
     * Unlike getOptions, this lists every constant, including SYSTEM, and prefixes "✓  " to the
     * one matching the stored name, ignoring case. The stored name is dereferenced directly, so it
     * must not be null.
     */
    public static String[] getDialogOptions(Context context) {
        List<String> themes = new ArrayList<>();

        String currentSelectedTheme = PreferenceUtil.getTheme(context);

        for (Theme theme : Theme.values()) {
            String name = theme.toString();
            if (currentSelectedTheme.equalsIgnoreCase(name)) {
                name = "✓  " + name;
            }
            themes.add(name);
        }
        // toArray fills the presized array in list order, so index i matches the i-th constant.
        String[] charSequenceArray = new String[themes.size()];
        themes.toArray(charSequenceArray);
        return charSequenceArray;
    }


    public static boolean isSystemDarkMode(Context context) {
        int currentNightMode;
        try {
            // Masking uiMode leaves only the night bits, which are compared with UI_MODE_NIGHT_YES
            // below.
            currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        } catch (Exception e) {
            // If the configuration cannot be read, the preference is reset to DEFAULT and light
            // mode is reported, so later calls stop taking the SYSTEM path.
            PreferenceUtil.setTheme(context, Theme.DEFAULT.toString());
            return false;
        }
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }


    /**
     * Resolves the effective theme, then applies it. Context.setTheme only affects views inflated
     * afterwards, so this must run before the layout is set.
     */
    public static void setupTheme(Context context, Window window, Boolean isKeepScreenOn) {
        Theme currentTheme;
        if (Theme.isSystemTheme(context)) {
            String currentSelectedSystemTheme;
            if (Theme.isSystemDarkMode(context)) {
                // In dark mode the last chosen dark theme is used; otherwise the last chosen light
                // theme. Both are resolved through getSelectedTheme, so an unknown remembered name
                // overwrites the main theme preference, replacing SYSTEM with DEFAULT.
                currentSelectedSystemTheme = PreferenceUtil.getLastSelectedDarkTheme(context);
            } else {
                currentSelectedSystemTheme = PreferenceUtil.getLastSelectedLightTheme(context);
            }
            currentTheme = Theme.getSelectedTheme(context, currentSelectedSystemTheme);
        } else {
            currentTheme = Theme.getSelectedTheme(context, PreferenceUtil.getTheme(context));
        }
        // The style comes from the resolved theme, never from SYSTEM itself, unless the resolution
        // fell back to DEFAULT.
        context.setTheme(currentTheme.getTheme());
        window.setNavigationBarColor(currentTheme.getThemeColor(context));
        // isKeepScreenOn is a boxed Boolean and is unboxed here, so null throws. The flag is only
        // added, never cleared.
        if (isKeepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
