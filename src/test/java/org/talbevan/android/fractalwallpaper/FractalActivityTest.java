/*
 * Robolectric tests that open the lite app's settings screen through Host and tap its rows,
 * dialogs and buttons as a user would. They check the texts shown, the indexes kept in the default
 * shared preferences under each parameter's code, and the market pages opened.
 */
package org.talbevan.android.fractalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FractalActivityTest {

    private static final String FULL_VERSION_PAGE =
            "market://details?id=org.talbevan.android.fractalwallpaper";

    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Fails the test when no view shows the text; idling the main looper runs pending main-thread
     * work before the latest dialog is fetched.
     */
    private static AlertDialog tap(FractalActivity activity, String text) {
        assertTrue(text, Host.tap(activity, text));
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpened(FractalActivity activity, String url) {
        // Takes the next intent that the activity started, so each call checks and consumes one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void showsTitleAndEverySettingWithItsDefaultAndStoresTheVersionCode() {
        // The texts in screen order: title and subtitle, then the headers, with each setting's
        // title followed by its label, then the two market buttons. The title image has no text.
        // Locked settings carry the full-version suffix.
        List<String> expected = Arrays.asList(
                "Fractal Wallpaper Lite", "Live wallpaper settings",
                "Appearance",
                "Motion speed", "Normal",
                "Rotation speed", "None",
                "Zoom factor", "3.0",
                "Fractal set", "Julia (full version only)",
                "Colour filtering", "Blue (full version only)",
                "Custom colour filter", "Off (full version only)",
                "Object mapping", "Plain (full version only)",
                "Fractal layers", "1 layer (full version only)",
                "Alpha processing", "Off",
                "Performance",
                "Detail level", "Medium",
                "Resolution", "1/2",
                "Get the full version", "Market page");
        FractalActivity activity = Host.openSettings();

        assertEquals(expected, Host.texts(activity));
        // Opening the screen is expected to store 1100 under app_version_code.
        assertEquals(1100, preferences.getInt("app_version_code", -1));
    }

    @Test
    public void pickingALabelSavesItsIndexAndTheScreenShowsIt() {
        FractalActivity activity = Host.openSettings();
        AlertDialog dialog = tap(activity, "Motion speed");
        // Cancelling must leave the key unset.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(preferences.contains("fractal_cfg_motion_speed"));

        dialog = tap(activity, "Motion speed");
        // Item 4 is Very fast, and it is stored as its index, not as its label.
        shadowOf(dialog).clickOnItem(4);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, preferences.getInt("fractal_cfg_motion_speed", -1));
        assertTrue(Host.texts(activity).contains("Very fast"));
        // A fresh activity loads the stored index back and shows its label just after the
        // setting's title.
        List<String> reopened = Host.texts(Host.openSettings());
        assertEquals("Very fast", reopened.get(reopened.indexOf("Motion speed") + 1));
    }

    @Test
    public void fullVersionSettingsStayLockedAndOfferTheFullVersion() {
        // A value stored under a locked setting's key does not open it.
        preferences.edit().putInt("fractal_cfg_color_filter_custom", 1).commit();
        FractalActivity activity = Host.openSettings();
        List<String> texts = Host.texts(activity);
        // The stored 1 is ignored, so the locked setting keeps its default label.
        assertEquals("Off (full version only)", texts.get(texts.indexOf("Custom colour filter") + 1));

        AlertDialog dialog = tap(activity, "Fractal set");
        // A locked setting opens a message dialog with no list of labels.
        assertNull(dialog.getListView());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertOpened(activity, FULL_VERSION_PAGE);
        // Nothing is stored for the locked setting.
        assertFalse(preferences.contains("fractal_cfg_set"));
    }

    @Test
    public void marketButtonsOpenTheFullVersionsAndTheAppsOwnPage() {
        FractalActivity activity = Host.openSettings();
        Host.tap(activity, "Get the full version");
        assertOpened(activity, FULL_VERSION_PAGE);
        Host.tap(activity, "Market page");
        // The lite app's own page differs from the full version's only by the lite at the end of
        // its id.
        assertOpened(activity, "market://details?id=org.talbevan.android.fractalwallpaperlite");
    }
}
