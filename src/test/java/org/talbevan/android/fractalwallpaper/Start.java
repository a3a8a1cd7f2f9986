/*
 * Drives the settings screen and the wallpaper through Robolectric and prints a text trace of what
 * each shows. run prints the screen and replays each tap by its visible text. If any tap was
 * given, it prints a freshly opened screen, then reports the renderer's draw size. Each tap looks
 * first in the latest dialog that is still showing and falls back to Host.tap on the screen only
 * when none is. After idling the main looper, it reports any newly shown dialog and any started
 * activity.
 */
package org.talbevan.android.fractalwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The program's start here, not a test: Robolectric stands for Android, the host. It opens the
 * settings screen, taps what -Dtap names (texts separated by ';', on the screen or in its open
 * dialog), then runs the live wallpaper, playing the GL thread's part for one 1080x1920 surface
 * (Robolectric's GL calls do nothing: they stand for the GPU). It prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Order matters: a positive button is matched before a negative one, and both are printed in
     * that order.
     */
    private static final int[] DIALOG_BUTTONS =
            { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };

    @Test
    public void run() {
        FractalActivity activity = Host.openSettings();
        printScreen(activity);
        String taps = System.getProperty("tap", "");
        // An empty property splits to one empty string, which the trim check skips; "a; ;b" taps
        // "a" and then "b".
        for (String tap : taps.split(";")) {
            if (!tap.trim().isEmpty()) {
                tap(activity, tap.trim());
            }
        }
        // The second print comes from a new activity, so it shows what that activity reads once
        // the taps are done.
        if (!taps.trim().isEmpty()) {
            System.out.println("Opened again.");
            printScreen(Host.openSettings());
        }

        FractalRenderer renderer = Host.runWallpaper();
        System.out.println("Live wallpaper: surface 1080x1920, fractal drawn at "
                + renderer.getDrawWidth() + "x" + renderer.getDrawHeight()
                + " and stretched over it; a frame was drawn");
    }

    /** A line a view: the title image, each text, and each setting's row as "title: choice". */
    private static void printScreen(FractalActivity activity) {
        System.out.println("Settings screen:");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The screen's list is taken as the first child of the content view's first child; another
        // layout would make these casts fail.
        ViewGroup list = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i);
            // Button is a TextView, so it must be tested before the final TextView cast; any other
            // ViewGroup is read as a two-text setting row.
            if (view instanceof ImageView) {
                Drawable image = ((ImageView) view).getDrawable();
                System.out.println("  [title image " + image.getIntrinsicWidth() + "x"
                        + image.getIntrinsicHeight() + "]");
            } else if (view instanceof Button) {
                System.out.println("  [" + ((Button) view).getText() + "]");
            } else if (view instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) view;
                System.out.println("    " + ((TextView) row.getChildAt(0)).getText() + ": "
                        + ((TextView) row.getChildAt(1)).getText());
            } else {
                System.out.println("  " + ((TextView) view).getText());
            }
        }
    }

    private static void tap(FractalActivity activity, String text) {
        // The latest dialog can already be dismissed, so it is used only while isShowing is true.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        boolean tapped = false;
        if (dialog != null && dialog.isShowing()) {
            ListView items = dialog.getListView();
            // Every item whose text matches is clicked, not just the first one.
            for (int i = 0; items != null && i < items.getCount(); i++) {
                if (text.equals(items.getItemAtPosition(i).toString())) {
                    shadowOf(dialog).clickOnItem(i);
                    tapped = true;
                }
            }
            for (int which : DIALOG_BUTTONS) {
                Button button = dialog.getButton(which);
                // Buttons are tried only if no list item matched; performClick returns false when
                // the button has no click listener, so the tap is then reported as not found.
                if (!tapped && button != null && text.equals(button.getText().toString())) {
                    tapped = button.performClick();
                }
            }
        } else {
            tapped = Host.tap(activity, text);
        }
        // Running the main looper's pending work lets clicks take effect before the dialog and
        // intent state is read below.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(tapped ? "Tapped \"" + text + "\"" : "Nothing shows \"" + text + "\"");

        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Only a showing dialog other than the one just tapped in counts as new, so a dialog still
        // open after an item click is not printed again.
        if (shown != null && shown != dialog && shown.isShowing()) {
            ShadowAlertDialog shadow = shadowOf(shown);
            System.out.println("Dialog: " + shadow.getTitle());
            if (shadow.getMessage() != null && shadow.getMessage().length() > 0) {
                System.out.println("  " + shadow.getMessage());
            }
            for (int i = 0; shown.getListView() != null && i < shown.getListView().getCount(); i++) {
                // With no checked item the position is -1, so no row gets the star.
                boolean checked = shown.getListView().getCheckedItemPosition() == i;
                System.out.println("  (" + (checked ? "*" : " ") + ") "
                        + shown.getListView().getItemAtPosition(i));
            }
            for (int which : DIALOG_BUTTONS) {
                // Buttons the dialog hides are left out of the listing.
                if (shown.getButton(which) != null && shown.getButton(which).getVisibility() == View.VISIBLE) {
                    System.out.println("  [" + shown.getButton(which).getText() + "]");
                }
            }
        }
        // Reading the next started intent removes it, so each started activity is printed once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("Started: " + started.getAction() + " " + started.getDataString());
        }
    }
}
