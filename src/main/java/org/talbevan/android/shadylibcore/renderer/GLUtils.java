package org.talbevan.android.shadylibcore.renderer;

/**
 * Colour conversions for shaders: each gives red, green, blue and alpha in 0..1.
 */
public class GLUtils {

    /**
     * An ARGB colour (as Resources.getColor gives it), with the alpha given in 0..1.
     */
    public static float[] convertColorResourceToRGBA(int argbColor, float alpha) {
        return convertColorComponentsToRGBA((argbColor >> 16) & 0xFF, (argbColor >> 8) & 0xFF,
                argbColor & 0xFF, alpha * 255.0f);
    }

    /**
     * Components on the 0..255 scale, alpha included.
     */
    public static float[] convertColorComponentsToRGBA(int r, int g, int b, float a) {
        return new float[] { r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f };
    }
}
