/*
 * Drives the settings activity and the install popup through Robolectric as a user would, clicking
 * list rows by position and checking what each click causes. The dialog rows change a live
 * engine's flake counts, speed and touch flag, the two button rows start intents, and the popup
 * shows a toast, opens the chooser and finishes. Each test begins from reset statics and a newly
 * set-up settings activity. An engine, when a test attaches one, is detached afterwards so that
 * its render thread can end.
 */
package com.samsung.android.livewallpaper.parallaxfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import com.samsung.android.livewallpaper.host.GLHostRunner;
import com.samsung.android.livewallpaper.host.WallpaperHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the launcher popup, as a user reaches them. */
@RunWith(GLHostRunner.class)
public class SettingsTest {

    ParallaxActivity mSettings;
    /**
     * Set only by the test that attaches an engine, so detach checks it for null.
     */
    ParallaxWallpaper.ParallaxEngine mEngine;

    @Before
    public void openSettings() {
        // Runs before the activity is built, so the screen reads its settings from a reset state
        // rather than from an earlier test.
        ParallaxWallpaperTest.resetStatics();
        mSettings = Robolectric.buildActivity(ParallaxActivity.class).setup().get();
    }

    @After
    public void detach() {
        if (mEngine != null) {
            WallpaperHost.detach(mEngine);
        }
    }

    /**
     * Clicks the row at a list position and then runs the main looper, so that the dialog or
     * intent the click causes exists before the caller looks for it.
     */
    void click(int position) {
        ListView list = mSettings.getListView();
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSettingChangesTheRunningEngine() throws InterruptedException {
        // attach returns only after the first frame is shown, so the engine is already rendering
        // when the settings below change.
        mEngine = (ParallaxWallpaper.ParallaxEngine) WallpaperHost.attach(Robolectric.setupService(ParallaxWallpaper.class), 720, 1280);

        click(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One stepped frame lets the engine apply the new counts before the lists are read.
        WallpaperHost.step(1);
        assertEquals(40, mEngine.mSmallFlakes.size());
        assertEquals(5, mEngine.mLargeFlakes.size());

        click(1);
        // Row 1 opens a list dialog, and choosing item 4 is expected to set the speed to
        // VERY_FAST_SPEED.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Globals.VERY_FAST_SPEED, Globals.mAnimationSpeed, 0f);

        click(2);
        assertTrue(Globals.mTouchAddsSnowflakes);
    }

    @Test
    public void theTwoButtonsStartTheirIntents() {
        // Row 3 starts an SMS compose intent whose body ends with the wallpaper link string.
        click(3);
        Intent sms = shadowOf(mSettings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").endsWith(mSettings.getString(R.string.samsung_wallpaper_uri)));

        click(4);
        Intent store = shadowOf(mSettings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(mSettings.getString(R.string.samsung_developer_market_uri), store.getDataString());
    }

    @Test
    public void launcherPopupShowsItsHintAndOpensTheChooser() {
        InstallPopupActivity popup = Robolectric.buildActivity(InstallPopupActivity.class).setup().get();

        // The popup shows its hint, starts the live wallpaper chooser and finishes, all during
        // setup.
        assertEquals("Choose Snowy Parallax from the list", ShadowToast.getTextOfLatestToast());
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(popup).getNextStartedActivity().getAction());
        assertTrue(popup.isFinishing());
    }
}
