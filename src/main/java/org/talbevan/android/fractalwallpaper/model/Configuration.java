/*
 * Holds the live wallpaper's setting identifiers, preference keys, value tables and defaults, and
 * builds them into a Config through buildConfiguration. That method reads the title, labels and
 * option display arrays from the app's resources and registers one ConfigParam per setting. It
 * pairs each identifier with its key, value table and default. It also keeps GLSL shader text:
 * getFractal chooses a JuliaFractal function body by set index and splices a formula from
 * JULIA_SETS into the {_SETUP_SET_} placeholder of the template. Every member is static and no
 * state changes after class loading, so the two methods can be called in any order and any number
 * of times.
 */
package org.talbevan.android.fractalwallpaper.model;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import org.talbevan.android.fractalwallpaper.R;
import org.talbevan.android.shadylibcore.configuration.model.Config;
import org.talbevan.android.shadylibcore.configuration.model.ConfigParam;

/**
 * Utility class that provides access to user configuration for the live wallpaper.
 */
public class Configuration {
    
    //--------------------------------------------------------------
    // IDENTIFIER Section
    //--------------------------------------------------------------
    public static final int RESOLUTION_ID = 100;
    
    /**
     * Identifiers run consecutively from 100 (RESOLUTION_ID) to 110. Each one is passed to exactly
     * one ConfigParam in buildConfiguration, so a new setting needs a number not already used
     * here.
     */
    public static final int FRACTAL_SET_ID = 101;
    
    public static final int MOTION_SPEED_ID = 102;
    
    public static final int ROTATION_SPEED_ID = 103;
    
    public static final int ZOOM_FACTOR_ID = 104;
    
    /**
     * The color filter settings take two neighbouring identifiers, 105 for the filter list and 106
     * for the custom choice, and both are registered back to back in buildConfiguration.
     */
    public static final int COLOR_FILTERS_ID = 105;
    
    public static final int COLOR_FILTER_CUSTOM_ID = 106;
    
    public static final int ALPHA_PROCESSING_ID = 107;
    
    public static final int OBJECT_MAPPING_ID = 108;
    
    public static final int FRACTAL_LAYERS_ID = 109;
    
    /**
     * Highest identifier in use. Together with RESOLUTION_ID it is the only one registered under
     * the performance header instead of the appearance header.
     */
    public static final int DETAIL_LEVEL_ID = 110;
    
    //--------------------------------------------------------------
    // KEY Section
    //--------------------------------------------------------------
    private static final String RESOLUTION_CODE = "fractal_cfg_resolution";
    
    /**
     * Every key shares the fractal_cfg_ prefix and all eleven are distinct strings. Each is passed
     * to its ConfigParam next to the matching identifier, so renaming a key changes the code the
     * library receives for that setting.
     */
    private static final String FRACTAL_SET_CODE = "fractal_cfg_set";
    
    /**
     * Unlike the other keys this one is public, so code outside this class can refer to the custom
     * color filter setting by its key string.
     */
    public static final String COLOR_FILTER_CUSTOM_CODE = "fractal_cfg_color_filter_custom";
    
    private static final String COLOR_FILTERS_CODE = "fractal_cfg_color_filters";
    
    private static final String MOTION_SPEED_CODE = "fractal_cfg_motion_speed";
    
    private static final String ROTATION_SPEED_CODE = "fractal_cfg_rotation_speed";
    
    private static final String ZOOM_FACTOR_CODE = "fractal_cfg_zoom_factor";
    
    private static final String ALPHA_PROCESSING_CODE = "fractal_cfg_alpha_processing";
    
    private static final String OBJECT_MAPPING_CODE = "fractal_cfg_object_mapping";
    
    private static final String FRACTAL_LAYERS_CODE = "fractal_cfg_layers";
    
    private static final String DETAIL_LEVEL_CODE = "fractal_cfg_detail_level";
    
    
    //--------------------------------------------------------------
    // VALUES Section
    //--------------------------------------------------------------
    // Fractal appearance
    private static final Integer[] FRACTAL_SET_VALUES = { 0};
    
    /**
     * Five motion speeds rising in steps of 0.10 from 0.10f to 0.50f. They are boxed Floats
     * because the table is handed to ConfigParam as an object array.
     */
    private static final Float[] MOTION_SPEED_VALUES = { 0.10f, 0.20f, 0.30f, 0.40f, 0.50f };
    
    /**
     * Six rotation speeds from 0.0f up to 1.25f in steps of 0.25. The first entry is zero.
     */
    private static final Float[] ROTATION_SPEED_VALUES = { 0.0f, 0.25f, 0.50f, 0.75f, 1.0f, 1.25f };
    
    /**
     * Zoom values descend from 3.0f to 1.0f in steps of 0.5, the reverse of the ascending speed
     * tables.
     */
    private static final Float[] ZOOM_FACTOR_VALUES = { 3.0f, 2.5f, 2.0f, 1.5f, 1.0f };
    
    public static final String KOD = "cHJlY2lzaW9uIGhpZ2hwIGZsb2F0OwoKdW5pZm9ybSBmbG9hdCB0aW1lOwp1bmlmb3JtIHZlYzIgbW91c2U7CnVuaWZvcm0gdmVjMiByZXNvbHV0aW9uOwoKLy8tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLQovLyBHTFNMIEZyYWN0YWwgdjEuMC4xCi8vIGJ5OiBWbGFkaW1pciBJZ25qYXRpamV2aWMKLy8tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLQoKLy8tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLQovLyBERUZJTkVTCi8vLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0KCmNvbnN0IHZlYzMgRlJBQ1RBTF9DT0xPUiA9IHZlYzMoe19DT0xPUl99KTsKCmNvbnN0IGZsb2F0IE1PVElPTl9TUEVFRCA9IHtfTU9USU9OX1NQRUVEX307CmNvbnN0IGZsb2F0IFJPVEFUSU9OX1NQRUVEID0ge19ST1RBVElPTl9TUEVFRF99Owpjb25zdCBmbG9hdCBaT09NX0ZBQ1RPUiA9IHtfWk9PTV9GQUNUT1JffTsKY29uc3QgZmxvYXQgQUxQSEEgPSB7X0FMUEhBX307CmNvbnN0IGludCBNQVBQSU5HID0ge19NQVBQSU5HX307CmNvbnN0IGludCBMQVlFUlMgPSB7X0xBWUVSU199Owpjb25zdCBpbnQgU0hBRElORyA9IDE7CgovLy0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tCi8vIEZyYWN0YWwKLy8tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLQoKe19GUkFDVEFMX30KCi8vLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0KLy8gUGxhbmVQcm9qZWN0aW9uCi8vLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0KCnZlYzMgUGxhbmVQcm9qZWN0aW9uKHZlYzIgcG9zaXRpb24sIGZsb2F0IGhvcml6b24sIGZsb2F0IGZvdikgewoKCWZsb2F0IHggPSBwb3NpdGlvbi54OwoJZmxvYXQgeSA9IDEuMCAtIHBvc2l0aW9uLnk7CgoJZmxvYXQgcHggPSB4OwoJZmxvYXQgcHkgPSB5IC0gaG9yaXpvbiAtIGZvdjsKCWZsb2F0IHB6ID0geSAtIGhvcml6b247CgoJZmxvYXQgc3ggPSBweCAvIHB6OwoJZmxvYXQgc3kgPSBweSAvIHB6OwoKCXJldHVybiB2ZWMzKHN4LCBzeSwgMS4wIC0gcHopOwp9CgovLy0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tCi8vIFNwaGVyZVByb2plY3Rpb24KLy8tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLQoKdmVjMyBTcGhlcmVQcm9qZWN0aW9uKHZlYzIgcG9zaXRpb24sIHZlYzIgbW91c2UsIGZsb2F0IHJhZGl1cykgewoKCWZsb2F0IHRoZXRhID0gYWNvcyhwb3NpdGlvbi55IC8gcmFkaXVzKTsKCWZsb2F0IHBoaSA9IGFzaW4ocG9zaXRpb24ueCAvIHNpbih0aGV0YSkgLyByYWRpdXMpOwoKCXRoZXRhICs9IG1vdXNlLnkgKiAzLjE0IC0gMy4xNDsKCXBoaSArPSBtb3VzZS54ICogMy4xNCAtIDEuNTc7CgoJaWYgKGxlbmd0aChwb3NpdGlvbikgPCByYWRpdXMpCgkJcmV0dXJuIHZlYzModGhldGEsIHBoaSwgMS4wKTsKCglyZXR1cm4gdmVjMyh0aGV0YSwgcGhpLCAwLjApOwp9CgovLy0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tCi8vIFJpcHBsZUVmZmVjdAovLy0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tCgp2ZWMzIFJpcHBsZUVmZmVjdCh2ZWMyIHBvc2l0aW9uLCB2ZWMyIGhhbGZpYykgewoKCXBvc2l0aW9uLnggLT0gMC41ICogaGFsZmljLnggKiBzaW4odGltZSAvIDIuMCkgKyAwLjMgKiBoYWxmaWMueCAqIGNvcyh0aW1lKSArIGhhbGZpYy54OwoJcG9zaXRpb24ueSAtPSAwLjQgKiBoYWxmaWMueSAqIHNpbih0aW1lIC8gNS4wKSArIDAuMyAqIGhhbGZpYy55ICogY29zKHRpbWUpICsgaGFsZmljLnk7CgoJZmxvYXQgbGVuID0gbGVuZ3RoKHBvc2l0aW9uKTsKCXZlYzIgdXYgPSBnbF9GcmFnQ29vcmQueHkgLyByZXNvbHV0aW9uLnh5ICsgKHBvc2l0aW9uIC8gbGVuKSAqIHNpbihsZW4gLyAzMC4wIC0gdGltZSAqIDEwLjApIC8gMjUuMDsKCglyZXR1cm4gdmVjMyh1di54LCB1di55LCBsZW4pOwp9CgovLy0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tCi8vIFR1bm5lbEVmZmVjdAovLy0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tCgp2ZWMzIFR1bm5lbEVmZmVjdCh2ZWMyIHBvc2l0aW9uKSB7CgoJZmxvYXQgdSA9IGxlbmd0aChwb3NpdGlvbik7CglmbG9hdCB2ID0gYXRhbihwb3NpdGlvbi55LCBwb3NpdGlvbi54KSAvICgyLjAgKiAzLjE0MTU5MjY1MzU4OTc5MzIzODQ2Myk7CglmbG9hdCBoID0gZXhwKC0wLjIgLyBwb3codSwgMS41KSk7CgoJdmVjMiB2diA9IHZlYzIoMi4wICogdiArIHRpbWUgKiAwLjAsIDAuMSAvIHUgKyB0aW1lICogMC4wKTsKCXZlYzIgdmQgPSBtb2QodnYsIDEuMCk7CgkKCXJldHVybiB2ZWMzKHZkLCBoKTsKfQoKLy8tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLS0tLQoKdm9pZCBtYWluKCB2b2lkICkgewoKCS8vIGFwcGx5IHpvb20KCWZsb2F0IHpvb20gPSBaT09NX0ZBQ1RPUjsKCXZlYzIgcG9zaXRpb24gPSAtKHpvb20gLyAyLjApICsgem9vbSAqIGdsX0ZyYWdDb29yZC54eSAvIHJlc29sdXRpb24ueHk7Cglwb3NpdGlvbi55ICo9IHJlc29sdXRpb24ueSAvIHJlc29sdXRpb24ueDsKCQoJLy8gYXBwbHkgcm90YXRpb24KCWlmIChST1RBVElPTl9TUEVFRCA+IDAuMCkgewoJCXZlYzIgcHRlbXAgPSBwb3NpdGlvbjsgCgkJcHRlbXAueCA9IHBvc2l0aW9uLnggKiBjb3ModGltZSAqIFJPVEFUSU9OX1NQRUVEKSAtIHBvc2l0aW9uLnkgKiBzaW4odGltZSAqIFJPVEFUSU9OX1NQRUVEKTsKCQlwdGVtcC55ID0gcG9zaXRpb24ueCAqIHNpbih0aW1lICogUk9UQVRJT05fU1BFRUQpICsgcG9zaXRpb24ueSAqIGNvcyh0aW1lICogUk9UQVRJT05fU1BFRUQpOwoJCXBvc2l0aW9uID0gcHRlbXA7Cgl9CgoJLy8gY2FsYyBvZmZzZXQKCXZlYzIgb2Zmc2V0ID0gdmVjMigKCQljb3ModGltZSAvIDIuMCAqIE1PVElPTl9TUEVFRCkgLyAxLjkgLSBjb3ModGltZSAqIE1PVElPTl9TUEVFRCkgLyAzLjgsCgkJc2luKHRpbWUgLyAyLjAgKiBNT1RJT05fU1BFRUQpIC8gMS45IC0gc2luKHRpbWUgKiBNT1RJT05fU1BFRUQpIC8gMy44CgkpOwoJCgkvLyBpbml0IGNvbG9yCgl2ZWMzIGNvbG9yID0gdmVjMygwLjAsIDAuMCwgMC4wKTsKCgkvLyAtLS0gUExBTkUgSlVMSUEgRlJBQ1RBTCAtLS0KCWlmIChNQVBQSU5HID09IDEpIHsKCQl2ZWMzIHBsYW5lID0gUGxhbmVQcm9qZWN0aW9uKHBvc2l0aW9uLCAwLjEsIDEuMCk7CgkJZm9yIChpbnQgaT0wOyBpPHtfTEFZRVJTX307IGkrKykgewoJCQlmbG9hdCBqID0gZmxvYXQoaSkgLyAxMC4wOwoJCQljb2xvciArPSBKdWxpYUZyYWN0YWwoRlJBQ1RBTF9DT0xPUiwgdmVjMihwbGFuZS54LCBwbGFuZS55KSwgb2Zmc2V0ICsgaik7CgkJfQoJCWlmIChTSEFESU5HID09IDEpCgkJCWNvbG9yICo9IHBvdygxLjAgLSBwbGFuZS56LCAwLjUpICogMC43OwoJfQoKCS8vIC0tLSBTUEhFUkUgSlVMSUEgRlJBQ1RBTCAtLS0KCWVsc2UgaWYgKE1BUFBJTkcgPT0gMikgewoJCXZlYzMgc3BoZXJlID0gU3BoZXJlUHJvamVjdGlvbihwb3NpdGlvbiwgdmVjMigwLjUsIDAuNSksIDEuNSk7CgkJaWYgKHNwaGVyZS56ID09IDEuMCkgewoJCQlmb3IgKGludCBpPTA7IGk8e19MQVlFUlNffTsgaSsrKSB7CgkJCQlmbG9hdCBqID0gZmxvYXQoaSkgLyAxMC4wOwoJCQkJY29sb3IgKz0gSnVsaWFGcmFjdGFsKEZSQUNUQUxfQ09MT1IsIHZlYzIoc3BoZXJlLngsIHNwaGVyZS55KSwgb2Zmc2V0ICsgaik7CgkJCX0KCQl9Cgl9CgoJLy8gLS0tIFJJUFBMRSBFRkZFQ1QgLS0tCgllbHNlIGlmIChNQVBQSU5HID09IDMpIHsKCQl2ZWMzIHJpcHBsZSA9IFJpcHBsZUVmZmVjdChnbF9GcmFnQ29vcmQueHksIHJlc29sdXRpb24ueHkgLyAyLjApOwoJCWZvciAoaW50IGk9MDsgaTx7X0xBWUVSU199OyBpKyspIHsKCQkJZmxvYXQgaiA9IGZsb2F0KGkpIC8gMTAuMDsKCQkJY29sb3IgKz0gSnVsaWFGcmFjdGFsKEZSQUNUQUxfQ09MT1IsIHZlYzIocmlwcGxlLngsIHJpcHBsZS55KSwgb2Zmc2V0ICsgaikgKiA1MC4wIC8gcmlwcGxlLno7CgkJfQoJfQoKCS8vIC0tLSBUVU5ORUwgRUZGRUNUIC0tLQoJZWxzZSBpZiAoTUFQUElORyA9PSA0KSB7CgkJdmVjMyB0dW5uZWw7CgkJaWYgKHBvc2l0aW9uLnkgPiAwLjApIHsKCQkJdHVubmVsID0gVHVubmVsRWZmZWN0KHBvc2l0aW9uKTsKCQl9CgkJZWxzZSBpZiAocG9zaXRpb24ueSA9PSAwLjApIHsKCQkJdHVubmVsID0gVHVubmVsRWZmZWN0KHZlYzIoLXBvc2l0aW9uLngsIHBvc2l0aW9uLnkgLSAwLjAxKSk7CgkJfQoJCWVsc2UgewoJCQl0dW5uZWwgPSBUdW5uZWxFZmZlY3QodmVjMigtcG9zaXRpb24ueCwgcG9zaXRpb24ueSkpOwoJCX0KCQkKCQlmb3IgKGludCBpPTA7IGk8e19MQVlFUlNffTsgaSsrKSB7CgkJCWZsb2F0IGogPSBmbG9hdChpKSAvIDEwLjA7CgkJCWNvbG9yICs9IEp1bGlhRnJhY3RhbChGUkFDVEFMX0NPTE9SLCB2ZWMyKHR1bm5lbC54LCB0dW5uZWwueSksIG9mZnNldCArIGopICogdHVubmVsLno7CgkJfQoJfQoKCS8vIC0tLSBKVUxJQSBGUkFDVEFMIC0tLQoJZWxzZSB7CgkJZm9yIChpbnQgaT0wOyBpPHtfTEFZRVJTX307IGkrKykgewoJCQlmbG9hdCBqID0gZmxvYXQoaSkgLyAxMC4wOwoJCQljb2xvciArPSBKdWxpYUZyYWN0YWwoRlJBQ1RBTF9DT0xPUiwgcG9zaXRpb24sIG9mZnNldCArIGopOwoJCX0KCX0KCglnbF9GcmFnQ29sb3IgPSB2ZWM0KGNvbG9yICogQUxQSEEsIDEuMCk7Cn0K";
    
    /**
     * Template for a GLSL function JuliaFractal(baseColor, position, offset). It loops
     * {_ITERATIONS_} times, runs the formula spliced in at {_SETUP_SET_} to update position,
     * stores the loop index in depth, and breaks once x² + y² reaches 1e13. The result is
     * baseColor times depth times 0.05, clamped per channel to 0..1. For example, escaping at i =
     * 10 gives a factor of 0.5, and a channel of 1.0 saturates once depth reaches 20. getFractal
     * fills only {_SETUP_SET_}, so {_ITERATIONS_} is left for whoever compiles the text.
     */
    private static final String JULIA_FRACTAL = 
            "vec3 JuliaFractal(vec3 baseColor, vec2 position, vec2 offset) {" +
            "   float depth;" +
            "   for(int i=0; i<{_ITERATIONS_}; i++) {" +
            "       {_SETUP_SET_}" +
            "       depth = float(i);" +
            "       if((position.x * position.x + position.y * position.y) >= 10000000000000.0)" +
            "           break;" +
            "   }" +
            "   return clamp(baseColor * depth * 0.05, 0.0, 1.0);" +
            "}";
    
    /**
     * Returned verbatim by getFractal for set index 5. It has no placeholders, so no substitution
     * is applied, and its scale factor is 0.08.
     */
    private static final String MANDELBROT_CLASSIC = 
            "vec3 JuliaFractal(vec3 baseColor, vec2 position, vec2 offset) {" +
            "   return clamp(baseColor * depth * 0.08, 0.0, 1.0);" +
            "}";
    
    /**
     * Returned verbatim for set index 6. It has the same shape as the classic variant but half its
     * factor, 0.04.
     */
    private static final String MANDELBROT_INVERTED = 
            "vec3 JuliaFractal(vec3 baseColor, vec2 position, vec2 offset) {" +
            "   return clamp(baseColor * depth * 0.04, 0.0, 1.0);" +
            "}";
    
    /**
     * Returned verbatim for set index 7. Its body is identical to MANDELBROT_CLASSIC, including
     * the 0.08 factor.
     */
    private static final String MANDELBROT_WARPED = 
            "vec3 JuliaFractal(vec3 baseColor, vec2 position, vec2 offset) {" +
            "   return clamp(baseColor * depth * 0.08, 0.0, 1.0);" +
            "}";
    
    /**
     * Two market-scheme links handed to Config in buildConfiguration: this one names the lite
     * package and the next names the full package.
     */
    private static final String APP_MARKET_URL      = "market://details?id=org.talbevan.android.fractalwallpaperlite";
    private static final String APP_MARKET_FULL_URL = "market://details?id=org.talbevan.android.fractalwallpaper";
    
    /**
     * Five entries halving from 16 down to 1. The default passed with this table is 3.
     */
    private static final Integer[] RESOLUTION_VALUES = { 16, 8, 4, 2, 1 };
    
    /**
     * Only two values, 0 and 1, for the custom color filter setting.
     */
    private static final Integer[] COLOR_FILTER_CUSTOM_VALUES = { 0, 1 };
    
    /**
     * Six entries: 1.0f first, then 0.2f rising by 0.2 back to 1.0f, so 1.0f appears at both ends.
     */
    private static final Float[] ALPHA_PROCESSING_VALUES = { 1.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f };
    
    /**
     * One value only, as in FRACTAL_SET_VALUES and FRACTAL_LAYERS_VALUES (which holds 1).
     */
    private static final Integer[] OBJECT_MAPPING_VALUES = { 0 };
    
    private static final Integer[] FRACTAL_LAYERS_VALUES = { 1 };
    
    /**
     * Five detail levels spaced by 32, from 32 up to 160.
     */
    private static final Integer[] DETAIL_LEVEL_VALUES = { 32, 64, 96, 128, 160 };
    
    //--------------------------------------------------------------
    // DEFAULT Section
    //--------------------------------------------------------------
    // fractal appearance
    private static final int MOTION_SPEED_DEFAULT = 2;
    
    /**
     * Each *_DEFAULT is an int passed to ConfigParam right after its value table.
     * MOTION_SPEED_DEFAULT and DETAIL_LEVEL_DEFAULT are 2, RESOLUTION_DEFAULT is 3, and all the
     * rest are 0.
     */
    private static final int ROTATION_SPEED_DEFAULT = 0;
    
    private static final int ZOOM_FACTOR_DEFAULT = 0;
    
    private static final int FRACTAL_SET_DEFAULT = 0;
    
    private static final int COLOR_FILTERS_DEFAULT = 0;
    
    private static final int COLOR_FILTER_CUSTOM_DEFAULT = 0;
    
    private static final int ALPHA_PROCESSING_DEFAULT = 0;
    
    private static final int OBJECT_MAPPING_DEFAULT = 0;
    
    private static final int FRACTAL_LAYERS_DEFAULT = 0;
    
    /**
     * Every default here is smaller than the length of its table, for example 2 against the five
     * DETAIL_LEVEL_VALUES and 3 against the five RESOLUTION_VALUES. A default read as a position
     * therefore stays inside its table; keep it that way when shortening a table.
     */
    private static final int DETAIL_LEVEL_DEFAULT = 2;
    
    // fractal performance
    private static final int RESOLUTION_DEFAULT = 3;
    
    //--------------------------------------------------------------
    // Definition Section
    //--------------------------------------------------------------
    private static final String[] JULIA_SETS = {
        "float a = position.x * position.x;" +
        "float b = position.y * position.y;" +
        "float c = position.x * position.y;" +
        "position = vec2(a - b, 2.0 * c) + offset;"
    };
    
    /**
     * Holds an Android color resource ID from R, not a color value, and has a single entry.
     */
    private static final Integer[] COLOR_FILTERS_VALUES = {
        R.color.color_filter246_blue
    };
    
    //--------------------------------------------------------------
    // Methods Section
    //--------------------------------------------------------------
    public static Config buildConfiguration(@NonNull final Context context) {
        // Resources supplies every title string, label, display array and the title drawable used
        // below.
        final Resources resources = context.getResources();
        // A new Config is built on each call and nothing is cached, so each call reads the
        // resources again.
        final Config config = new Config();
        
        // The package name comes from whichever Context the caller passes in.
        config.setPackageName(context.getPackageName());
        
        // title and market links of the wallpaper
        config.setTitleText(resources.getString(R.string.app_name));
        config.setTitleSubText(resources.getString(R.string.settings_subtitle));
        // The title image is resolved from the drawable resource at build time.
        config.setTitleImage(resources.getDrawable(R.drawable.title_fractal));
        // The market links are constants of this class rather than resources. The lite link goes
        // to setMarketUrl and the full link to setMarketFullUrl, and the Config is then flagged as
        // not the full version.
        config.setMarketUrl(APP_MARKET_URL);
        config.setMarketFullUrl(APP_MARKET_FULL_URL);
        
        // full/lite version
        config.setIsFullVersion(false);
        
        // SECTION -----> PARAMETRI FRAKTALA
        // speed and rotation of fractal
        config.addParam(new ConfigParam(
            Configuration.MOTION_SPEED_ID,
            Configuration.MOTION_SPEED_CODE,
            resources.getString(R.string.settings_header_appearance),
            resources.getString(R.string.settings_option_motion_speed),
            1,
            3,
            resources.getStringArray(R.array.settings_option_motion_speed_array),
            MOTION_SPEED_VALUES,
            MOTION_SPEED_DEFAULT,
            -1,
            1
        ));
        // Uses the same trailing arguments as the motion speed entry: 1 and 3, the display array,
        // the value table, the default, then -1 and 1. Every addParam call in this method passes
        // -1 in that same position.
        config.addParam(new ConfigParam(
            Configuration.ROTATION_SPEED_ID,
            Configuration.ROTATION_SPEED_CODE,
            resources.getString(R.string.settings_header_appearance),
            resources.getString(R.string.settings_option_rotation_speed),
            1,
            3,
            resources.getStringArray(R.array.settings_option_rotation_speed_array),
            ROTATION_SPEED_VALUES,
            ROTATION_SPEED_DEFAULT,
            -1,
            1
        ));
        // The display strings come from a resource array and the numbers from ZOOM_FACTOR_VALUES.
        // These are separate sources, so editing one does not change the other.
        config.addParam(new ConfigParam(
            Configuration.ZOOM_FACTOR_ID,
            Configuration.ZOOM_FACTOR_CODE,
            resources.getString(R.string.settings_header_appearance),
            resources.getString(R.string.settings_option_zoom_factor),
            1,
            3,
            resources.getStringArray(R.array.settings_option_zoom_factor_array),
            ZOOM_FACTOR_VALUES,
            ZOOM_FACTOR_DEFAULT,
            -1,
            1
        ));
        
        // set of fractal
        config.addParam(new ConfigParam(
            Configuration.FRACTAL_SET_ID,
            Configuration.FRACTAL_SET_CODE,
            resources.getString(R.string.settings_header_appearance),
            resources.getString(R.string.settings_option_fractal_set),
            1,
            2,
            resources.getStringArray(R.array.settings_option_fractal_set_array),
            FRACTAL_SET_VALUES,
            FRACTAL_SET_DEFAULT,
            -1,
            2
        ));
        
        // SECTION -----> FILTRI BOJA
        // color filtering
        config.addParam(new ConfigParam(
            Configuration.COLOR_FILTERS_ID,
            Configuration.COLOR_FILTERS_CODE,
            resources.getString(R.string.settings_header_appearance),
            resources.getString(R.string.settings_option_color_filtering),
            2,
            4,
            resources.getStringArray(R.array.settings_option_color_filters_array),
            COLOR_FILTERS_VALUES,
            COLOR_FILTERS_DEFAULT,
            -1,
            2
        ));
        
        // The only parameter with 3 as its fifth argument. It is also the only one that uses the
        // public key constant.
        config.addParam(new ConfigParam(
            Configuration.COLOR_FILTER_CUSTOM_ID,
            Configuration.COLOR_FILTER_CUSTOM_CODE,
            resources.getString(R.string.settings_header_appearance),
            resources.getString(R.string.settings_option_color_filtering_custom),
            3,
            2,
            resources.getStringArray(R.array.settings_option_color_filters_custom_array),
            COLOR_FILTER_CUSTOM_VALUES,
            COLOR_FILTER_CUSTOM_DEFAULT,
            -1,
            2
        ));
        
        // SECTION -----> VIDEO EFEKTI
        config.addParam(new ConfigParam(
            Configuration.OBJECT_MAPPING_ID,
            Configuration.OBJECT_MAPPING_CODE,
            resources.getString(R.string.settings_header_appearance),
            resources.getString(R.string.settings_option_object_mapping),
            1,
            2,
            resources.getStringArray(R.array.settings_option_object_mapping_array),
            OBJECT_MAPPING_VALUES,
            OBJECT_MAPPING_DEFAULT,
            -1,
            2
        ));
        
        // SECTION -----> OSTALO
        config.addParam(new ConfigParam(
            Configuration.FRACTAL_LAYERS_ID,
            Configuration.FRACTAL_LAYERS_CODE,
            resources.getString(R.string.settings_header_appearance),
            resources.getString(R.string.settings_option_fractal_layers),
            1,
            2,
            resources.getStringArray(R.array.settings_option_fractal_layers_array),
            FRACTAL_LAYERS_VALUES,
            FRACTAL_LAYERS_DEFAULT,
            -1,
            2
        ));
        // Registered after the layers setting even though its identifier is 107. The identifiers
        // do not follow the order of the addParam calls.
        config.addParam(new ConfigParam(
            Configuration.ALPHA_PROCESSING_ID,
            Configuration.ALPHA_PROCESSING_CODE,
            resources.getString(R.string.settings_header_appearance),
            resources.getString(R.string.settings_option_alpha_processing),
            1,
            3,
            resources.getStringArray(R.array.settings_option_alpha_processing_array),
            ALPHA_PROCESSING_VALUES,
            ALPHA_PROCESSING_DEFAULT,
            -1,
            1
        ));
        
        // PERFORMANCE SETTINGS
        // detail level
        config.addParam(new ConfigParam(
            Configuration.DETAIL_LEVEL_ID,
            Configuration.DETAIL_LEVEL_CODE,
            resources.getString(R.string.settings_header_performance),
            resources.getString(R.string.settings_option_detail_level),
            1,
            2,
            resources.getStringArray(R.array.settings_option_detail_level_array),
            DETAIL_LEVEL_VALUES,
            DETAIL_LEVEL_DEFAULT,
            -1,
            1
        ));
        // rendering resolution
        config.addParam(new ConfigParam(
            Configuration.RESOLUTION_ID,
            Configuration.RESOLUTION_CODE,
            resources.getString(R.string.settings_header_performance),
            resources.getString(R.string.settings_option_resolution),
            1,
            2,
            resources.getStringArray(R.array.settings_option_resolution_array),
            RESOLUTION_VALUES,
            RESOLUTION_DEFAULT,
            -1,
            1
        ));
        
        // The returned Config carries eleven parameters, one for each identifier from 100 to 110.
        return config;
    }
    
    /**
     * Returns JuliaFractal source text for a set index. Indexes 5 to 7 return a fixed variant
     * unchanged, and 1 to 4 fill the template from JULIA_SETS at that same index. Index 0 and
     * every value outside 1..7, negatives included, take the default branch. String.replace swaps
     * every occurrence of {_SETUP_SET_} and touches nothing else.
     */
    public static String getFractal(int setIndex) {
        // Assigned in every branch, the default included, so it always holds text when the method
        // returns.
        String fractalStr;
        
        switch (setIndex) {
            // The set index is used directly as the JULIA_SETS position, so case n splices in the
            // formula at index n.
            case 1:
                fractalStr = Configuration.JULIA_FRACTAL
                              .replace("{_SETUP_SET_}", Configuration.JULIA_SETS[1]);
                break;
            
            case 2:
                fractalStr = Configuration.JULIA_FRACTAL
                              .replace("{_SETUP_SET_}", Configuration.JULIA_SETS[2]);
                break;
            
            case 3:
                fractalStr = Configuration.JULIA_FRACTAL
                              .replace("{_SETUP_SET_}", Configuration.JULIA_SETS[3]);
                break;
            
            case 4:
                fractalStr = Configuration.JULIA_FRACTAL
                              .replace("{_SETUP_SET_}", Configuration.JULIA_SETS[4]);
                break;
            
            case 5:
                // The constant is returned as is: no replace call is made, and it contains no
                // placeholder.
                fractalStr = Configuration.MANDELBROT_CLASSIC;
                break;
            
            case 6:
                fractalStr = Configuration.MANDELBROT_INVERTED;
                break;
            
            case 7:
                fractalStr = Configuration.MANDELBROT_WARPED;
                break;
            
            // Takes the formula at JULIA_SETS[0], which squares position as a complex number (x² −
            // y², 2xy) and adds offset. For example, position (1, 2) with offset (0, 0) becomes (1
            // − 4, 2·2) = (−3, 4).
            default:
                fractalStr = Configuration.JULIA_FRACTAL
                              .replace("{_SETUP_SET_}", Configuration.JULIA_SETS[0]);
            
        }
        
        // When the Julia template was used, the returned text still contains {_ITERATIONS_}.
        return fractalStr;
    }
}
