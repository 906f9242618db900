/*
 * Shows a hint toast, opens the system live wallpaper chooser and finishes at once, so this
 * activity itself never stays on screen.
 */
package com.samsung.android.livewallpaper.parallaxfall;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class InstallPopupActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A long toast, so the hint stays up while the chooser opens.
        Toast.makeText(this, getResources().getString(R.string.choose) + " " + getResources().getString(R.string.wallpaper_parallax) + " " + getResources().getString(R.string.from_list), Toast.LENGTH_LONG).show();
        startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        // Finishing right after starting the chooser keeps this activity off the back stack.
        finish();
    }
}
