/*
 * Applies typefaces from the app's assets to text views, keeping each loaded typeface in a static
 * map keyed by font name so a font file is read from assets once per process.
 */
package com.dralador.zhxq.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Hashtable;

public class FontUtils {

    private static Hashtable<String, Typeface> fontMap =
            new Hashtable<String, Typeface>();//保存字体库名称的

    private static final Typeface getTypeface(Context context, String font) {
        Typeface result = fontMap.get(font);
        if (result == null) {
            // A font name maps to an asset path, e.g. "title" becomes fonts/title.ttf, and the
            // result is cached for later calls.
            result = Typeface.createFromAsset(context.getAssets(), "fonts/" + font + ".ttf");
            fontMap.put(font, result);
        }
        return result;
    }

    public static final void setTypeface(Context context, TextView tv, String font) {
        tv.setTypeface(getTypeface(context, font));
    }

    public static final void setTypeface(Activity activity, int viewId, String font) {
        // The cast throws if that view is not a TextView.
        TextView textView = (TextView) activity.findViewById(viewId);
        textView.setTypeface(getTypeface(activity, font));
    }
}
