package org.talbevan.android.fractalwallpaper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and taps an activity's views by their text, as a person would.
 */
final class Screen {

    private Screen() {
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
