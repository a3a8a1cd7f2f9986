/*
 * Builds the wallpaper's GLSL fragment shader from the saved configuration. onSurfaceCreated loads
 * the configuration into configManager, and getResolution and getFragmentShader read parameters
 * from it, so both need onSurfaceCreated to have run first or configManager is still null. The
 * shader text comes from a Base64-decoded template whose placeholders are replaced with the
 * selected parameter values.
 */
package org.talbevan.android.fractalwallpaper;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Base64;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.talbevan.android.fractalwallpaper.model.Configuration;
import org.talbevan.android.shadylibcore.configuration.ConfigManager;
import org.talbevan.android.shadylibcore.renderer.GL20BaseRenderer;
import org.talbevan.android.shadylibcore.renderer.GLUtils;

public class FractalRenderer extends GL20BaseRenderer {

    private ConfigManager configManager;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        configManager = ConfigManager.getInstance(
                PreferenceManager.getDefaultSharedPreferences(context));

        configManager.initConfig(Configuration.buildConfiguration(context));
        configManager.loadConfig();
    }

    @Override
    protected int getResolution() {
        // The selected value of the resolution parameter must be a boxed Integer. Another type
        // throws ClassCastException, and null throws NullPointerException on unboxing.
        return (Integer) configManager.getConfig().getParamById(
                Configuration.RESOLUTION_ID).getValueSelectedObject();
    }

    @Override
    protected String getFragmentShader() {

        // Get parameters
        final int fractal = configManager.getConfig().getParamById(Configuration.FRACTAL_SET_ID).getValueSelected();
        // The casts below fix the type each parameter's selected value must have: Float for
        // motion speed, rotation speed, zoom factor and alpha, Integer for the others. A mismatch
        // throws ClassCastException.
        final float motionSpeed = (Float) configManager.getConfig().getParamById(Configuration.MOTION_SPEED_ID).getValueSelectedObject();
        final float rotationSpeed = (Float) configManager.getConfig().getParamById(Configuration.ROTATION_SPEED_ID).getValueSelectedObject();
        final float zoomFactor = (Float) configManager.getConfig().getParamById(Configuration.ZOOM_FACTOR_ID).getValueSelectedObject();
        final int appColor = (Integer) configManager.getConfig().getParamById(Configuration.COLOR_FILTERS_ID).getValueSelectedObject();
        final int colorFilter = (Integer) configManager.getConfig().getParamById(Configuration.COLOR_FILTER_CUSTOM_ID).getValueSelectedObject();
        // Read straight from preferences rather than from a config parameter; when the key is
        // absent the custom color defaults to white.
        final int colorFilterCustomSelection = configManager.getPreferences().getInt("fractal_cfg_color_filter_custom_selection", Color.WHITE);
        final float alpha = (Float) configManager.getConfig().getParamById(Configuration.ALPHA_PROCESSING_ID).getValueSelectedObject();
        final int mapping = (Integer) configManager.getConfig().getParamById(Configuration.OBJECT_MAPPING_ID).getValueSelectedObject();
        final int layers = (Integer) configManager.getConfig().getParamById(Configuration.FRACTAL_LAYERS_ID).getValueSelectedObject();
        final int iterations = (Integer) configManager.getConfig().getParamById(Configuration.DETAIL_LEVEL_ID).getValueSelectedObject();

        // Convert color to float
        int colorFilterValue = context.getResources().getColor(appColor);
        float[] color = GLUtils.convertColorResourceToRGBA(colorFilterValue, 1.0f);
        // A custom color filter value of 1 replaces the resource color with the user's picked
        // color, using only its red, green and blue channels.
        if (colorFilter == 1) {
            color = GLUtils.convertColorComponentsToRGBA(
                    Color.red(colorFilterCustomSelection),
                    Color.green(colorFilterCustomSelection),
                    Color.blue(colorFilterCustomSelection),
                    255.0f);
        }

        // Decode fragment shader template and fill in the placeholders
        String fragmentShader = new String(Base64.decode(Configuration.KOD, Base64.DEFAULT));
        // replace substitutes every occurrence of a placeholder and leaves the text unchanged when
        // the placeholder is absent.
        fragmentShader = fragmentShader.replace("{_FRACTAL_}", Configuration.getFractal(fractal));
        // Only the first three entries of the color array are inserted, so an array of {1.0, 0.5,
        // 0.0, 1.0} becomes "1.0,0.5,0.0".
        fragmentShader = fragmentShader.replace("{_COLOR_}", String.valueOf(color[0]) + "," + String.valueOf(color[1]) + "," + String.valueOf(color[2]));
        // String.valueOf of a float uses Float.toString, which always writes a dot decimal
        // separator regardless of locale, so 0.5f becomes "0.5", a valid GLSL literal.
        fragmentShader = fragmentShader.replace("{_MOTION_SPEED_}", String.valueOf(motionSpeed));
        fragmentShader = fragmentShader.replace("{_ROTATION_SPEED_}", String.valueOf(rotationSpeed));
        fragmentShader = fragmentShader.replace("{_ZOOM_FACTOR_}", String.valueOf(zoomFactor));
        fragmentShader = fragmentShader.replace("{_ALPHA_}", String.valueOf(alpha));
        fragmentShader = fragmentShader.replace("{_MAPPING_}", String.valueOf(mapping));
        fragmentShader = fragmentShader.replace("{_LAYERS_}", String.valueOf(layers));
        fragmentShader = fragmentShader.replace("{_ITERATIONS_}", String.valueOf(iterations));

        // The result reflects the configuration at call time, so changed settings reach the shader
        // only when this method is called again.
        return fragmentShader;
    }
}
