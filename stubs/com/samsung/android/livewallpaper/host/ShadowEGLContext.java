// Stand-in for the device's EGL entry point; see README, Stand-ins.
package com.samsung.android.livewallpaper.host;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device: EGLContext.getEGL() hands out the stand-in GPU's EGL instead of the
 * native one, which Robolectric cannot load.
 */
@Implements(value = EGLContext.class, isInAndroidSdk = false)
public class ShadowEGLContext {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static EGL getEGL() {
        return StandInGPU.egl();
    }
}
