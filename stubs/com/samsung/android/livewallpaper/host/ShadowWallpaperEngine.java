// Stand-in for the wallpaper manager's preview flag; see README, Stand-ins.
package com.samsung.android.livewallpaper.host;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the wallpaper manager that attaches an engine: it tells the engine that it is not a
 * preview.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {

    @Implementation
    protected boolean isPreview() {
        return false;
    }
}
