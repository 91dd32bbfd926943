/*
 * Builds display strings for book and class details, and the URL of a user's head image.
 */
package com.kk.kkyuwen.util;

import android.content.Context;

import com.kk.kkyuwen.R;

public class StringUtils {

    /**
     * The name of the book's press, "" for a press the app doesn't know.
     */
    public static String formatBookPress(Context context, int press) {
        String[] presses = context.getResources().getStringArray(R.array.book_press);
        // Example: with three presses in book_press, press 2 gives the third name, while press 3
        // or -1 gives "".
        return press >= 0 && press < presses.length ? presses[press] : "";
    }

    public static String formatClass(Context context, int grade, int term) {
        return context.getString(R.string.format_class, grade, term);
    }

    public static String buildHeadUrl(String uid) {
        return "http://images.example/head/" + uid + ".png";
    }
}
