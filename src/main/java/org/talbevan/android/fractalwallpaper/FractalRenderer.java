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
        // The base setup runs first. The config is then rebuilt and reloaded from the default
        // shared preferences on every new surface, so values saved since the last surface are
        // picked up.
        super.onSurfaceCreated(gl, config);

        configManager = ConfigManager.getInstance(
                PreferenceManager.getDefaultSharedPreferences(context));

        // initConfig must come before loadConfig, so that stored values are applied to the
        // parameters built by Configuration.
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

    /**
     * Builds the shader source from the current settings on each call. Every setting is read as it
     * stands at call time.
     */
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
        // The custom colour lives in its own preference key rather than a parameter. It defaults
        // to white when the key was never written.
        final int colorFilterCustomSelection = configManager.getPreferences().getInt("fractal_cfg_color_filter_custom_selection", Color.WHITE);
        final float alpha = (Float) configManager.getConfig().getParamById(Configuration.ALPHA_PROCESSING_ID).getValueSelectedObject();
        final int mapping = (Integer) configManager.getConfig().getParamById(Configuration.OBJECT_MAPPING_ID).getValueSelectedObject();
        final int layers = (Integer) configManager.getConfig().getParamById(Configuration.FRACTAL_LAYERS_ID).getValueSelectedObject();
        final int iterations = (Integer) configManager.getConfig().getParamById(Configuration.DETAIL_LEVEL_ID).getValueSelectedObject();

        // Convert color to float
        int colorFilterValue = context.getResources().getColor(appColor);
        // appColor is a colour resource id, resolved here to an ARGB int. This colour is used
        // unless filter mode 1 is selected.
        float[] color = GLUtils.convertColorResourceToRGBA(colorFilterValue, 1.0f);
        // Mode 1 replaces the resource colour with the user's custom colour. Only its red, green
        // and blue channels are passed in, so its alpha channel is ignored.
        if (colorFilter == 1) {
            color = GLUtils.convertColorComponentsToRGBA(
                    Color.red(colorFilterCustomSelection),
                    Color.green(colorFilterCustomSelection),
                    Color.blue(colorFilterCustomSelection),
                    255.0f);
        }

        // Decode fragment shader template and fill in the placeholders
        String fragmentShader = new String(Base64.decode("cHJlY2lzaW9uIGhpZ2hwIGZsb2F0OwoKdW5pZm9ybSBmbG9hdCB0aW1lOwp1bmlmb3JtIHZlYzIgbW91c2U7CnVuaWZvcm0gdmVjMiByZXNvbHV0aW9uOwoKLy8tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLQovLyBHTFNMIEZyYWN0YWwgdjEuMC4xCi8vIGJ5OiBWbGFkaW1pciBJZ25qYXRpamV2aWMKLy8tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLQoKLy8tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLQovLyBERUZJTkVTCi8vLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0KCmNvbnN0IHZlYzMgRlJBQ1RBTF9DT0xPUiA9IHZlYzMoe19DT0xPUl99KTsKCmNvbnN0IGZsb2F0IE1PVElPTl9TUEVFRCA9IHtfTU9USU9OX1NQRUVEX307CmNvbnN0IGZsb2F0IFJPVEFUSU9OX1NQRUVEID0ge19ST1RBVElPTl9TUEVFRF99Owpjb25zdCBmbG9hdCBaT09NX0ZBQ1RPUiA9IHtfWk9PTV9GQUNUT1JffTsKY29uc3QgZmxvYXQgQUxQSEEgPSB7X0FMUEhBX307CmNvbnN0IGludCBNQVBQSU5HID0ge19NQVBQSU5HX307CmNvbnN0IGludCBMQVlFUlMgPSB7X0xBWUVSU199Owpjb25zdCBpbnQgU0hBRElORyA9IDE7CgovLy0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tCi8vIEZyYWN0YWwKLy8tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLQoKe19GUkFDVEFMX30KCi8vLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0KLy8gUGxhbmVQcm9qZWN0aW9uCi8vLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0KCnZlYzMgUGxhbmVQcm9qZWN0aW9uKHZlYzIgcG9zaXRpb24sIGZsb2F0IGhvcml6b24sIGZsb2F0IGZvdikgewoKCWZsb2F0IHggPSBwb3NpdGlvbi54OwoJZmxvYXQgeSA9IDEuMCAtIHBvc2l0aW9uLnk7CgoJZmxvYXQgcHggPSB4OwoJZmxvYXQgcHkgPSB5IC0gaG9yaXpvbiAtIGZvdjsKCWZsb2F0IHB6ID0geSAtIGhvcml6b247CgoJZmxvYXQgc3ggPSBweCAvIHB6OwoJZmxvYXQgc3kgPSBweSAvIHB6OwoKCXJldHVybiB2ZWMzKHN4LCBzeSwgMS4wIC0gcHopOwp9CgovLy0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tCi8vIFNwaGVyZVByb2plY3Rpb24KLy8tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLQoKdmVjMyBTcGhlcmVQcm9qZWN0aW9uKHZlYzIgcG9zaXRpb24sIHZlYzIgbW91c2UsIGZsb2F0IHJhZGl1cykgewoKCWZsb2F0IHRoZXRhID0gYWNvcyhwb3NpdGlvbi55IC8gcmFkaXVzKTsKCWZsb2F0IHBoaSA9IGFzaW4ocG9zaXRpb24ueCAvIHNpbih0aGV0YSkgLyByYWRpdXMpOwoKCXRoZXRhICs9IG1vdXNlLnkgKiAzLjE0IC0gMy4xNDsKCXBoaSArPSBtb3VzZS54ICogMy4xNCAtIDEuNTc7CgoJaWYgKGxlbmd0aChwb3NpdGlvbikgPCByYWRpdXMpCgkJcmV0dXJuIHZlYzModGhldGEsIHBoaSwgMS4wKTsKCglyZXR1cm4gdmVjMyh0aGV0YSwgcGhpLCAwLjApOwp9CgovLy0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tCi8vIFJpcHBsZUVmZmVjdAovLy0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tCgp2ZWMzIFJpcHBsZUVmZmVjdCh2ZWMyIHBvc2l0aW9uLCB2ZWMyIGhhbGZpYykgewoKCXBvc2l0aW9uLnggLT0gMC41ICogaGFsZmljLnggKiBzaW4odGltZSAvIDIuMCkgKyAwLjMgKiBoYWxmaWMueCAqIGNvcyh0aW1lKSArIGhhbGZpYy54OwoJcG9zaXRpb24ueSAtPSAwLjQgKiBoYWxmaWMueSAqIHNpbih0aW1lIC8gNS4wKSArIDAuMyAqIGhhbGZpYy55ICogY29zKHRpbWUpICsgaGFsZmljLnk7CgoJZmxvYXQgbGVuID0gbGVuZ3RoKHBvc2l0aW9uKTsKCXZlYzIgdXYgPSBnbF9GcmFnQ29vcmQueHkgLyByZXNvbHV0aW9uLnh5ICsgKHBvc2l0aW9uIC8gbGVuKSAqIHNpbihsZW4gLyAzMC4wIC0gdGltZSAqIDEwLjApIC8gMjUuMDsKCglyZXR1cm4gdmVjMyh1di54LCB1di55LCBsZW4pOwp9CgovLy0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tCi8vIFR1bm5lbEVmZmVjdAovLy0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tCgp2ZWMzIFR1bm5lbEVmZmVjdCh2ZWMyIHBvc2l0aW9uKSB7CgoJZmxvYXQgdSA9IGxlbmd0aChwb3NpdGlvbik7CglmbG9hdCB2ID0gYXRhbihwb3NpdGlvbi55LCBwb3NpdGlvbi54KSAvICgyLjAgKiAzLjE0MTU5MjY1MzU4OTc5MzIzODQ2Myk7CglmbG9hdCBoID0gZXhwKC0wLjIgLyBwb3codSwgMS41KSk7CgoJdmVjMiB2diA9IHZlYzIoMi4wICogdiArIHRpbWUgKiAwLjAsIDAuMSAvIHUgKyB0aW1lICogMC4wKTsKCXZlYzIgdmQgPSBtb2QodnYsIDEuMCk7CgkKCXJldHVybiB2ZWMzKHZkLCBoKTsKfQoKLy8tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLQoKdm9pZCBtYWluKCB2b2lkICkgewoKCS8vIGFwcGx5IHpvb20KCWZsb2F0IHpvb20gPSBaT09NX0ZBQ1RPUjsKCXZlYzIgcG9zaXRpb24gPSAtKHpvb20gLyAyLjApICsgem9vbSAqIGdsX0ZyYWdDb29yZC54eSAvIHJlc29sdXRpb24ueHk7Cglwb3NpdGlvbi55ICo9IHJlc29sdXRpb24ueSAvIHJlc29sdXRpb24ueDsKCQoJLy8gYXBwbHkgcm90YXRpb24KCWlmIChST1RBVElPTl9TUEVFRCA+IDAuMCkgewoJCXZlYzIgcHRlbXAgPSBwb3NpdGlvbjsgCgkJcHRlbXAueCA9IHBvc2l0aW9uLnggKiBjb3ModGltZSAqIFJPVEFUSU9OX1NQRUVEKSAtIHBvc2l0aW9uLnkgKiBzaW4odGltZSAqIFJPVEFUSU9OX1NQRUVEKTsKCQlwdGVtcC55ID0gcG9zaXRpb24ueCAqIHNpbih0aW1lICogUk9UQVRJT05fU1BFRUQpICsgcG9zaXRpb24ueSAqIGNvcyh0aW1lICogUk9UQVRJT05fU1BFRUQpOwoJCXBvc2l0aW9uID0gcHRlbXA7Cgl9CgoJLy8gY2FsYyBvZmZzZXQKCXZlYzIgb2Zmc2V0ID0gdmVjMigKCQljb3ModGltZSAvIDIuMCAqIE1PVElPTl9TUEVFRCkgLyAxLjkgLSBjb3ModGltZSAqIE1PVElPTl9TUEVFRCkgLyAzLjgsCgkJc2luKHRpbWUgLyAyLjAgKiBNT1RJT05fU1BFRUQpIC8gMS45IC0gc2luKHRpbWUgKiBNT1RJT05fU1BFRUQpIC8gMy44CgkpOwoJCgkvLyBpbml0IGNvbG9yCgl2ZWMzIGNvbG9yID0gdmVjMygwLjAsIDAuMCwgMC4wKTsKCgkvLyAtLS0gUExBTkUgSlVMSUEgRlJBQ1RBTCAtLS0KCWlmIChNQVBQSU5HID09IDEpIHsKCQl2ZWMzIHBsYW5lID0gUGxhbmVQcm9qZWN0aW9uKHBvc2l0aW9uLCAwLjEsIDEuMCk7CgkJZm9yIChpbnQgaT0wOyBpPHtfTEFZRVJTX307IGkrKykgewoJCQlmbG9hdCBqID0gZmxvYXQoaSkgLyAxMC4wOwoJCQljb2xvciArPSBKdWxpYUZyYWN0YWwoRlJBQ1RBTF9DT0xPUiwgdmVjMihwbGFuZS54LCBwbGFuZS55KSwgb2Zmc2V0ICsgaik7CgkJfQoJCWlmIChTSEFESU5HID09IDEpCgkJCWNvbG9yICo9IHBvdygxLjAgLSBwbGFuZS56LCAwLjUpICogMC43OwoJfQoKCS8vIC0tLSBTUEhFUkUgSlVMSUEgRlJBQ1RBTCAtLS0KCWVsc2UgaWYgKE1BUFBJTkcgPT0gMikgewoJCXZlYzMgc3BoZXJlID0gU3BoZXJlUHJvamVjdGlvbihwb3NpdGlvbiwgdmVjMigwLjUsIDAuNSksIDEuNSk7CgkJaWYgKHNwaGVyZS56ID09IDEuMCkgewoJCQlmb3IgKGludCBpPTA7IGk8e19MQVlFUlNffTsgaSsrKSB7CgkJCQlmbG9hdCBqID0gZmxvYXQoaSkgLyAxMC4wOwoJCQkJY29sb3IgKz0gSnVsaWFGcmFjdGFsKEZSQUNUQUxfQ09MT1IsIHZlYzIoc3BoZXJlLngsIHNwaGVyZS55KSwgb2Zmc2V0ICsgaik7CgkJCX0KCQl9Cgl9CgoJLy8gLS0tIFJJUFBMRSBFRkZFQ1QgLS0tCgllbHNlIGlmIChNQVBQSU5HID09IDMpIHsKCQl2ZWMzIHJpcHBsZSA9IFJpcHBsZUVmZmVjdChnbF9GcmFnQ29vcmQueHksIHJlc29sdXRpb24ueHkgLyAyLjApOwoJCWZvciAoaW50IGk9MDsgaTx7X0xBWUVSU199OyBpKyspIHsKCQkJZmxvYXQgaiA9IGZsb2F0KGkpIC8gMTAuMDsKCQkJY29sb3IgKz0gSnVsaWFGcmFjdGFsKEZSQUNUQUxfQ09MT1IsIHZlYzIocmlwcGxlLngsIHJpcHBsZS55KSwgb2Zmc2V0ICsgaikgKiA1MC4wIC8gcmlwcGxlLno7CgkJfQoJfQoKCS8vIC0tLSBUVU5ORUwgRUZGRUNUIC0tLQoJZWxzZSBpZiAoTUFQUElORyA9PSA0KSB7CgkJdmVjMyB0dW5uZWw7CgkJaWYgKHBvc2l0aW9uLnkgPiAwLjApIHsKCQkJdHVubmVsID0gVHVubmVsRWZmZWN0KHBvc2l0aW9uKTsKCQl9CgkJZWxzZSBpZiAocG9zaXRpb24ueSA9PSAwLjApIHsKCQkJdHVubmVsID0gVHVubmVsRWZmZWN0KHZlYzIoLXBvc2l0aW9uLngsIHBvc2l0aW9uLnkgLSAwLjAxKSk7CgkJfQoJCWVsc2UgewoJCQl0dW5uZWwgPSBUdW5uZWxFZmZlY3QodmVjMigtcG9zaXRpb24ueCwgcG9zaXRpb24ueSkpOwoJCX0KCQkKCQlmb3IgKGludCBpPTA7IGk8e19MQVlFUlNffTsgaSsrKSB7CgkJCWZsb2F0IGogPSBmbG9hdChpKSAvIDEwLjA7CgkJCWNvbG9yICs9IEp1bGlhRnJhY3RhbChGUkFDVEFMX0NPTE9SLCB2ZWMyKHR1bm5lbC54LCB0dW5uZWwueSksIG9mZnNldCArIGopICogdHVubmVsLno7CgkJfQoJfQoKCS8vIC0tLSBKVUxJQSBGUkFDVEFMIC0tLQoJZWxzZSB7CgkJZm9yIChpbnQgaT0wOyBpPHtfTEFZRVJTX307IGkrKykgewoJCQlmbG9hdCBqID0gZmxvYXQoaSkgLyAxMC4wOwoJCQljb2xvciArPSBKdWxpYUZyYWN0YWwoRlJBQ1RBTF9DT0xPUiwgcG9zaXRpb24sIG9mZnNldCArIGopOwoJCX0KCX0KCglnbF9GcmFnQ29sb3IgPSB2ZWM0KGNvbG9yICogQUxQSEEsIDEuMCk7Cn0K", Base64.DEFAULT));
        // Each replace swaps every occurrence of a token and leaves the text unchanged if the
        // token is absent. Tokens are distinct, so the order of these calls does not matter.
        fragmentShader = fragmentShader.replace("{_FRACTAL_}", Configuration.getFractal(fractal));
        // Only the first three components are written, as "r,g,b". Transparency comes from the
        // separate alpha parameter instead.
        fragmentShader = fragmentShader.replace("{_COLOR_}", String.valueOf(color[0]) + "," + String.valueOf(color[1]) + "," + String.valueOf(color[2]));
        // String.valueOf on a float always keeps a decimal point, so 2f becomes "2.0", not "2".
        // The substituted literal therefore stays a floating-point number.
        fragmentShader = fragmentShader.replace("{_MOTION_SPEED_}", String.valueOf(motionSpeed));
        fragmentShader = fragmentShader.replace("{_ROTATION_SPEED_}", String.valueOf(rotationSpeed));
        fragmentShader = fragmentShader.replace("{_ZOOM_FACTOR_}", String.valueOf(zoomFactor));
        fragmentShader = fragmentShader.replace("{_ALPHA_}", String.valueOf(alpha));
        fragmentShader = fragmentShader.replace("{_MAPPING_}", String.valueOf(mapping));
        // layers and iterations are ints, so they are written without a decimal point, e.g. 3
        // becomes "3".
        fragmentShader = fragmentShader.replace("{_LAYERS_}", String.valueOf(layers));
        fragmentShader = fragmentShader.replace("{_ITERATIONS_}", String.valueOf(iterations));

        return fragmentShader;
    }
}
