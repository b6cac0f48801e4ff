/*
 * Drives the app to whatever screen it settles on and reports that screen. After the launch, each
 * activity the app asks to start replaces the current one, with two seconds of looper time after
 * every step. The visible texts of the last activity, and of any dialog still showing, are then
 * printed. A PNG of both is written only when a screenshot path is given.
 */
package com.valsadex.baixiaoer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: the application is created from the manifest,
 * the launcher activity is launched (and each activity the app starts after it), the main looper
 * runs, the texts on screen are printed and, with -Dscreenshot=path.png, the window is saved.
 * Run: mvn -q test -Dtest=RunApp [-Dscreenshot=/tmp/tmscope.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        Activity top = AppFlow.launch();
        AppFlow.idleFor(2000);
        // Started intents are taken one at a time from the application's queue. The loop ends when
        // an idle period starts nothing new, so top is the last screen reached.
        for (Intent next; (next = shadowOf(AppFlow.app()).getNextStartedActivity()) != null; ) {
            top = AppFlow.start(next);
            AppFlow.idleFor(2000);
        }
        System.out.println("== " + top.getClass().getSimpleName());
        printTexts(top.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is null when none was created and may already be dismissed, so both
        // are checked before it is printed or drawn.
        boolean dialogShown = dialog != null && dialog.isShowing();
        if (dialogShown) {
            System.out.println("== dialog " + dialog.getClass().getSimpleName());
            printTexts(dialog.getWindow().getDecorView());
        }
        String path = System.getProperty("screenshot");
        if (path != null && !path.isEmpty()) {
            View root = top.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialogShown) {
                View dialogRoot = dialog.getWindow().getDecorView();
                // The activity is dimmed and the dialog is drawn centred on it. For example, a
                // 1080-pixel-wide window and a 900-pixel dialog give a shift of (1080 - 900) / 2 =
                // 90.
                canvas.drawColor(0x99000000);
                canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
                dialogRoot.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + path);
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed; buttons and other TextView subclasses count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
