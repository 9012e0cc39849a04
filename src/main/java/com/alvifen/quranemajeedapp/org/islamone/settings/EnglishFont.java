/*
 * Lists selectable English typefaces, and each constant overrides getFont to load its own .ttf
 * file from the app assets. getSelectedFont reads the saved font name through PreferenceUtil,
 * matches it against the display names and loads that font, falling back to Rubik. getOptions
 * yields those same display names, so the saved value must match one of them exactly.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;
import android.graphics.Typeface;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public enum EnglishFont {

    RUBIK("Rubik"){
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "Rubik.ttf");
        }
    },
    OPENSANS("OpenSans"){
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "OpenSans.ttf");
        }
    },
    MONTSERRAT("Montserrat"){
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "Montserrat.ttf");
        }
    },
    ROBOTO("Roboto"){
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "Roboto.ttf");
        }
    },
    GOOGLE_SANS_REGULAR("Google Sans Regular"){
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "GoogleSansRegular.ttf");
        }
    };

    private final String name;


    EnglishFont(String name){
        this.name = name;
    }

    /**
     * Each call builds a new Typeface from the asset file; nothing is cached here.
     */
    abstract public Typeface getFont(Context context);

    @Override
    public String toString(){
        return name;
    }

    /**
     * This is an overload of equals with a String argument, so equals(Object) still compares enum
     * identity. The match is exact and case-sensitive.
     */
    public boolean equals(String fontName){
        return this.name.equals(fontName);
    }

    /**
     * For example, a saved value of "Roboto" loads Roboto.ttf, while "roboto" matches no name and
     * loads Rubik.ttf through getDefaultFont.
     */
    public static Typeface getSelectedFont(Context context){
        String englishFont = PreferenceUtil.getEnglishFont(context);
        for(EnglishFont f: EnglishFont.values()){
            if(f.equals(englishFont)){
                return f.getFont(context);
            }
        }
        return getDefaultFont().getFont(context);
    }

    public static EnglishFont getDefaultFont(){
        return RUBIK;
    }

    /**
     * Names follow declaration order, so the default Rubik comes first. A new list is built on
     * each call.
     */
    public static List<String> getOptions(){
        List<String> list = new ArrayList<>();
        for(EnglishFont fonts : EnglishFont.values()){
            list.add(fonts.toString());
        }
        return list;
    }
}
