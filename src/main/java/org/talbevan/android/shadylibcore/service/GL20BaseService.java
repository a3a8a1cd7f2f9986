package org.talbevan.android.shadylibcore.service;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.talbevan.android.shadylibcore.renderer.GLAbstractRenderer;

/**
 * A live wallpaper drawn with OpenGL ES 2.0 by the renderer that the subclass gives.
 */
public abstract class GL20BaseService extends WallpaperService {

    /**
     * A renderer for a new engine.
     */
    public abstract GLAbstractRenderer getRenderer();

    @Override
    public Engine onCreateEngine() {
        return new GL20Engine();
    }

    /**
     * Hosts a GLSurfaceView on the engine's own surface, rendering continuously while visible.
     */
    public class GL20Engine extends Engine {

        private WallpaperGLSurfaceView glSurfaceView;

        private GLAbstractRenderer renderer;

        public GLAbstractRenderer getGLRenderer() {
            return renderer;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            renderer = getRenderer();
            renderer.setContext(GL20BaseService.this);
            glSurfaceView = new WallpaperGLSurfaceView(GL20BaseService.this);
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer(renderer);
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // A paused view gives up its surface; on resume the renderer gets a new one, and with
            // it reads the settings again.
            if (visible) {
                glSurfaceView.onResume();
            } else {
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.onDestroy();
        }

        /**
         * A GLSurfaceView that draws on the wallpaper engine's surface instead of a window's.
         */
        private class WallpaperGLSurfaceView extends GLSurfaceView {

            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            void onDestroy() {
                // Stops the GL thread.
                super.onDetachedFromWindow();
            }
        }
    }
}
