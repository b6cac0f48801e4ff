/*
 * Static helpers that change an activity's window: hiding the navigation bar, making the status
 * bar transparent or coloured, and choosing dark or light status bar icons. The system UI flag
 * methods read the decor view's current flags and OR in or mask out only their own, so they keep
 * flags set by the others. The one exception is setStatusBarColor with isDark false, which clears
 * the dark-icon flag that setTextDark sets. Whichever of setTransparent and setStatusBarColor runs
 * last decides the colour.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valsadex.tmscope.R;

/**
 * 状态栏与导航栏的设置
 */
public class SystemUtil {

    /**
     * 隐藏底部导航栏
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // IMMERSIVE_STICKY lets an edge swipe show the bar briefly before it hides again;
        // hide-navigation alone is dropped after the first touch.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 透明状态栏
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The system paints the status bar colour only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // set and the translucent flag is off, so both steps come before the colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏文字和图标为深色
     */
    public static void setTextDark(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 默认状态栏：页面背景色，深色文字
     */
    public static void setStatusBarColor(Activity activity) {
        // Uses the app page background colour with dark icons.
        setStatusBarColor(activity, R.color.appbgpage, true);
    }

    /**
     * @param colorRes 状态栏颜色
     * @param isDark   状态栏文字是否为深色
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean isDark) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorRes is a resource id, not a colour value; a raw colour passed here fails the
        // resource lookup.
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isDark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing the flag gives light icons, meant for a dark bar.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
