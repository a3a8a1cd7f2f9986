/*
 * Wallpaper service whose only customization is supplying a new FractalRenderer each time
 * getRenderer is called.
 */
package org.talbevan.android.fractalwallpaper;

import org.talbevan.android.shadylibcore.renderer.GLAbstractRenderer;
import org.talbevan.android.shadylibcore.service.GL20BaseService;

public class FractalService extends GL20BaseService {

    @Override
    public GLAbstractRenderer getRenderer() {
        return new FractalRenderer();
    }
}
