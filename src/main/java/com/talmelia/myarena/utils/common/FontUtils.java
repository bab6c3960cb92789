/*
 * Holds asset paths of the bundled font files and turns such a path into a Typeface.
 */
package com.talmelia.myarena.utils.common;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Utility class to load font.
 */
public class FontUtils {
    public static final String adineuePROTTBlack = "fonts/adineuePROTT-Black.ttf";
    public static final String AdihausDINRegular = "fonts/AdihausDIN-Regular.ttf";
    public static final String AdihausDINBold = "fonts/AdihausDIN-Bold.ttf";
    public static final String adineuePROTTLight = "fonts/adineuePROTT-Light.ttf";

    /**
     * The path is relative to the assets folder, and each call loads a new Typeface.
     */
    public static Typeface getTypeface(Context mContext, String font_path){
        return Typeface.createFromAsset(mContext.getAssets(), font_path);
    }
}
