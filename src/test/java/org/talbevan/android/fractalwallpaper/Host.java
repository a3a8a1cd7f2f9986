package org.talbevan.android.fractalwallpaper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.talbevan.android.shadylibcore.service.GL20BaseService;

/**
 * Plays Android's part for the start and the tests: reads and taps an activity's views by their
 * text, as a person would, and runs the live wallpaper.
 */
final class Host {

    private Host() {
    }

    /** Opens the settings screen as the host does. */
    static FractalActivity openSettings() {
        return Robolectric.buildActivity(FractalActivity.class).setup().get();
    }

    /**
     * Starts FractalService and shows its engine, plays the GL thread's part for one 1080x1920
     * surface (created, sized, a frame drawn), then hides and destroys the engine.
     */
    static FractalRenderer runWallpaper() {
        FractalService service = Robolectric.setupService(FractalService.class);
        GL20BaseService.GL20Engine engine = (GL20BaseService.GL20Engine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        FractalRenderer renderer = (FractalRenderer) engine.getGLRenderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        return renderer;
    }

    /** Every text on the screen, top to bottom. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        List<TextView> views = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), views);
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** Taps the view that shows the text, or the row that holds it; false if none does. */
    static boolean tap(Activity activity, String text) {
        List<TextView> views = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), views);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(text)) {
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                return view.performClick();
            }
        }
        return false;
    }

    private static void collect(View view, List<TextView> views) {
        if (view instanceof TextView) {
            views.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }
}
