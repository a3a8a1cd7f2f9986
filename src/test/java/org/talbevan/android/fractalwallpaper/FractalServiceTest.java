/*
 * Robolectric tests that run the live wallpaper through Host on a 1080x1920 surface and inspect
 * the renderer's drawing size and fragment shader text; they also check the colour conversions of
 * GLUtils.
 */
package org.talbevan.android.fractalwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.talbevan.android.shadylibcore.renderer.GLUtils;

@RunWith(RobolectricTestRunner.class)
public class FractalServiceTest {

    @Test
    public void wallpaperDrawsTheDefaultFractalAtHalfTheSurfaceSize() {
        FractalRenderer renderer = Host.runWallpaper();

        // The default resolution of 1/2 halves 1080x1920.
        assertEquals(540, renderer.getDrawWidth());
        assertEquals(960, renderer.getDrawHeight());
        String shader = renderer.getFragmentShader();
        // The text {_ must not remain, and the default motion speed and iteration count must
        // appear.
        assertFalse(shader.contains("{_"));
        assertTrue(shader.contains("0.3"));
        assertTrue(shader.contains("96"));
        // The blue colour resource, #2060F6, as three values in 0..1
        assertTrue(shader.contains(0x20 / 255f + "," + 0x60 / 255f + "," + 0xF6 / 255f));
    }

    private static int count(String text, String part) {
        // The limit of -1 keeps trailing empty pieces, so the count is the number of pieces minus
        // one: "a0.5b0.5" splits into a, b and an empty string, giving 2. quote makes the dot
        // literal.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void nextSurfaceFollowsTheStoredSettings() {
        String before = Host.runWallpaper().getFragmentShader();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("fractal_cfg_motion_speed", 4)
                .putInt("fractal_cfg_detail_level", 4)
                .putInt("fractal_cfg_resolution", 0)
                .commit();

        FractalRenderer renderer = Host.runWallpaper();

        // Resolution index 0 divides by 16: 1080/16 = 67 and 1920/16 = 120.
        assertEquals(1080 / 16, renderer.getDrawWidth());
        assertEquals(1920 / 16, renderer.getDrawHeight());
        // Motion speed 0.3 gave way to 0.5, and 96 iterations to 160.
        String after = renderer.getFragmentShader();
        // Counts are compared rather than presence, since the same digits can appear elsewhere in
        // the shader.
        assertTrue(count(after, "0.5") > count(before, "0.5"));
        assertTrue(count(after, "0.3") < count(before, "0.3"));
        assertTrue(count(after, "160") > count(before, "160"));
        assertTrue(count(after, "96") < count(before, "96"));
    }

    @Test
    public void colourConversionsGiveRgbaInZeroToOne() {
        // 0xFF, 0x33 and 0x00 are 255, 51 and 0, which become 1, 0.2 and 0 after dividing by 255;
        // alpha 0.5 becomes 127.5 on the 0..255 scale and comes back as 0.5.
        float[] expected = { 1f, 0.2f, 0f, 0.5f };
        // The resource colour's own alpha gives way to the one passed, which is in 0..1 already.
        assertArrayEquals(expected, GLUtils.convertColorResourceToRGBA(0xFFFF3300, 0.5f), 1e-6f);
        assertArrayEquals(expected, GLUtils.convertColorComponentsToRGBA(255, 51, 0, 127.5f), 1e-6f);
    }
}
