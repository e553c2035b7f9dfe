/*
 * Static helpers that hide or show the soft keyboard through the system InputMethodManager.
 */
package com.garvetor.SuperReal.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {
    /**
     * hide input
     */
    public static void hideInput(Context context, IBinder token) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 apply no extra conditions; the token must belong to a window that currently has
        // the input focus.
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * show input
     */
    public static void showInput(Context mHost, View view) {
        InputMethodManager imm = (InputMethodManager) mHost.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
}
