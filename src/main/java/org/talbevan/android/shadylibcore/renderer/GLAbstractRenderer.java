package org.talbevan.android.shadylibcore.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * A renderer that a GL wallpaper service hosts; the service hands it its context.
 */
public abstract class GLAbstractRenderer implements GLSurfaceView.Renderer {

    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }
}
