// Stand-in host: the start of the app in Robolectric; see README, Start.
package com.samsung.android.livewallpaper.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;
import com.samsung.android.livewallpaper.opengl.TextureManager;
import com.samsung.android.livewallpaper.parallaxfall.Globals;
import com.samsung.android.livewallpaper.parallaxfall.InstallPopupActivity;
import com.samsung.android.livewallpaper.parallaxfall.ParallaxActivity;
import com.samsung.android.livewallpaper.parallaxfall.ParallaxWallpaper;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, in Robolectric as the host. Does the host's part and no more: creates the wallpaper
 * service, has it create its engine, attaches the engine to its surface with a screen size, makes
 * it visible and steps frames, 16 ms of clock each, on the stand-in GPU; then prints what the last
 * frame drew. Also starts the settings screen and the launcher popup.
 *
 * <pre>
 * mvn -q test-compile exec:java -Dwallpaper.args="wallpaper --size 720x1280 --frames 30 --offset 0.5"
 *   wallpaper [--size WxH] [--frames N] [--offset F] [--drag PX] [--fling left|right] [--hold N]
 *   settings
 *   popup
 * </pre>
 */
@RunWith(GLHostRunner.class)
public class WallpaperHost {

    private static final String ARGS = "wallpaper.host.args";

    public static void main(String[] args) {
        System.setProperty(ARGS, String.join(" ", args));
        Result result = new JUnitCore().run(Request.method(WallpaperHost.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's main-thread executor outlives the run: end the process here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String[] args = System.getProperty(ARGS, "").trim().split("\\s+");
        Map<String, String> options = new HashMap<>();
        for (int i = 1; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        if (args[0].equals("settings")) {
            showSettings();
        } else if (args[0].equals("popup")) {
            showPopup();
        } else {
            showWallpaper(options);
        }
    }

    private static void showWallpaper(Map<String, String> options) throws InterruptedException {
        String[] size = options.getOrDefault("--size", "720x1280").split("x");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        int hold = Integer.parseInt(options.getOrDefault("--hold", "0"));
        ParallaxWallpaper service = Robolectric.setupService(ParallaxWallpaper.class);
        if (hold > 0) {
            service.getSharedPreferences(Globals.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean(Globals.TOUCH_ADDS_SNOWFLAKES, true).commit();
        }
        WallpaperService.Engine engine = attach(service, width, height);
        if (options.containsKey("--offset")) {
            engine.onOffsetsChanged(Float.parseFloat(options.get("--offset")), 0f, 0.25f, 0f, 0, 0);
        }
        if (options.containsKey("--drag")) {
            float drag = Float.parseFloat(options.get("--drag"));
            touch(engine, MotionEvent.ACTION_DOWN, width / 2f, height / 2f, 0f);
            touch(engine, MotionEvent.ACTION_MOVE, width / 2f - drag, height / 2f, 0f);
            touch(engine, MotionEvent.ACTION_UP, width / 2f - drag, height / 2f, 0f);
        }
        if (options.containsKey("--fling")) {
            fling(engine, options.get("--fling").equals("left") ? -width / 2f : width / 2f, width / 2f, height / 2f);
        }
        if (hold > 0) {
            touch(engine, MotionEvent.ACTION_DOWN, width / 2f, height / 3f, 1f);
            step(hold);
            touch(engine, MotionEvent.ACTION_UP, width / 2f, height / 3f, 1f);
        }
        step(Integer.parseInt(options.getOrDefault("--frames", "30")));
        System.out.println(describe(service, StandInGPU.lastFrame(), width, height));
        detach(engine);
    }

    private static void showSettings() {
        PreferenceActivity activity = Robolectric.buildActivity(ParallaxActivity.class).setup().get();
        PreferenceScreen screen = activity.getPreferenceScreen();
        System.out.println(activity.getTitle());
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            Object value = preference.getSharedPreferences().getAll().get(preference.getKey());
            System.out.println(String.format(Locale.ROOT, "%-32s key %-22s %s", preference.getTitle(), preference.getKey(),
                    value == null ? "" : "value " + value));
        }
    }

    private static void showPopup() {
        Activity activity = Robolectric.buildActivity(InstallPopupActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("starts: " + started.getAction());
        System.out.println("finishing: " + activity.isFinishing());
    }

    /**
     * What the wallpaper manager does: the engine is created, gets its surface with the given
     * size, is made visible, and its first frame is shown.
     */
    public static WallpaperService.Engine attach(WallpaperService service, int width, int height) throws InterruptedException {
        StandInGPU.reset();
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        for (SurfaceHolder.Callback callback : ((BaseSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
        }
        engine.onVisibilityChanged(true);
        StandInGPU.awaitFrame();
        return engine;
    }

    /** Lets the render thread run free and destroys the engine, which ends it. */
    public static void detach(WallpaperService.Engine engine) {
        StandInGPU.release();
        engine.onDestroy();
    }

    /** Moves the clock 16 ms, as a display refresh would, and shows the next frame; repeated. */
    public static void step(int frames) throws InterruptedException {
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            StandInGPU.tick();
        }
    }

    /** A touch event now; size is the touch's size. */
    public static void touch(WallpaperService.Engine engine, int action, float x, float y, float size) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 1f, size, 0, 1f, 1f, 0, 0);
        engine.onTouchEvent(event);
        event.recycle();
    }

    /** A quick horizontal swipe by dx pixels, its moves 10 ms apart. */
    public static void fling(WallpaperService.Engine engine, float dx, float x, float y) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, x + dx * i / 4, y, 0);
            engine.onTouchEvent(event);
            event.recycle();
        }
    }

    /** One line a draw: drawable, quads, the shift in force, the box its vertices cover. */
    public static String describe(ParallaxWallpaper service, List<StandInGPU.Draw> draws, int width, int height) {
        TextureManager textures = service.mTextureMgr;
        Map<Integer, String> names = new HashMap<>();
        for (int resource : textures.getLoadedResources()) {
            names.put(textures.getTextureInfo(resource).getTextureId(), service.getResources().getResourceEntryName(resource));
        }
        StringBuilder out = new StringBuilder(String.format(Locale.ROOT, "frame %d on a %dx%d screen, %d draws%n",
                StandInGPU.swaps(), width, height, draws.size()));
        for (StandInGPU.Draw draw : draws) {
            out.append(String.format(Locale.ROOT, "%-24s %4d quads  shift %8.1f  box %7.1f,%7.1f to %7.1f,%7.1f  blend %s%n",
                    names.get(draw.texture), draw.vertices / 6, draw.shiftX, draw.box.left, draw.box.top, draw.box.right,
                    draw.box.bottom, draw.blend ? "on" : "off"));
        }
        return out.toString();
    }
}
