/*
 * Each test starts a new ParallaxWallpaper service, attaches its engine through WallpaperHost at
 * 720 by 1280 and steps frames. It then compares the draws that StandInGPU.lastFrame reports with
 * the engine's batches and images. The checks cover draw order, a pause and resume, surface size
 * changes, flakes added by touch, and layer shifts from a fling and from launcher offsets.
 */
package com.samsung.android.livewallpaper.parallaxfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;

import com.samsung.android.livewallpaper.host.GLHostRunner;
import com.samsung.android.livewallpaper.host.StandInGPU;
import com.samsung.android.livewallpaper.host.WallpaperHost;
import com.samsung.android.livewallpaper.opengl.AnimateManager;
import com.samsung.android.livewallpaper.opengl.GLImageObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The wallpaper engine drawing through GLSurface on the stand-in GPU, attached as Android would. */
@RunWith(GLHostRunner.class)
public class ParallaxWallpaperTest {

    ParallaxWallpaper mService;
    ParallaxWallpaper.ParallaxEngine mEngine;

    /** Globals and the animate manager are static: each test starts from the defaults. */
    static void resetStatics() {
        AnimateManager.getInstance().clearAllAnimates();
        // The speed matters to the timing in the touch test, and the flake count to the quad
        // counts on the first frame.
        Globals.mAnimationSpeed = Globals.MEDIUM_SPEED;
        Globals.mTouchAddsSnowflakes = false;
        Globals.mSnowflakesToMake = Globals.mSnowFlakeCountDefault;
    }

    @Before
    public void createService() {
        resetStatics();
        mService = Robolectric.setupService(ParallaxWallpaper.class);
    }

    @After
    public void detach() {
        if (mEngine != null) {
            WallpaperHost.detach(mEngine);
        }
    }

    void attach() throws InterruptedException {
        mEngine = (ParallaxWallpaper.ParallaxEngine) WallpaperHost.attach(mService, 720, 1280);
    }

    /**
     * Adds up quads across every draw bound to the resource's texture, 6 vertices each.
     */
    int drawnQuads(int resource) {
        int texture = mService.mTextureMgr.getTextureInfo(resource).getTextureId();
        int quads = 0;
        for (StandInGPU.Draw draw : StandInGPU.lastFrame()) {
            quads += draw.texture == texture ? draw.vertices / 6 : 0;
        }
        return quads;
    }

    /**
     * Returns the shift of the first draw bound to the resource's texture, and fails if no draw
     * used it.
     */
    float shiftOf(int resource) {
        int texture = mService.mTextureMgr.getTextureInfo(resource).getTextureId();
        for (StandInGPU.Draw draw : StandInGPU.lastFrame()) {
            if (draw.texture == texture) {
                return draw.shiftX;
            }
        }
        throw new AssertionError("not drawn");
    }

    @Test
    public void firstFrameDrawsEveryBatchBackToFront() throws InterruptedException {
        attach();

        List<StandInGPU.Draw> frame = StandInGPU.lastFrame();
        // One draw per batch, in list order, so every batch must be visible and non-empty on the
        // first frame.
        assertEquals(mEngine.mvGLImageObjects.size(), frame.size());
        for (int i = 0; i < frame.size(); i++) {
            assertEquals(mEngine.mvGLImageObjects.get(i).getTextureID(), frame.get(i).texture);
        }
        // the sky tile first, unblended, over the whole world; the near snow flakes last
        StandInGPU.Draw sky = frame.get(0);
        assertEquals(mService.mTextureMgr.getTextureInfo(R.drawable.background_tile).getTextureId(), sky.texture);
        assertEquals(false, sky.blend);
        // The 3600 by 3600 world, which the offset test below relies on.
        assertEquals(3600f, sky.box.right, 0f);
        assertEquals(3600f, sky.box.bottom, 0f);
        assertEquals(4 * 30, drawnQuads(R.drawable.snowflake16x16) + drawnQuads(R.drawable.snowflake16x16_real));
        assertEquals(12, drawnQuads(R.drawable.bigtree1_level5) + drawnQuads(R.drawable.bigtree2_level5));
        // each image owns the next 12 floats of its batch
        for (GLImageObject object : mEngine.mvGLImageObjects) {
            Set<Integer> indices = new HashSet<>();
            for (ParallaxImage image : mEngine.mvParallaxImages) {
                if (image.mImageObject == object) {
                    indices.add(image.mVertexIndex);
                }
            }
            // The set holds distinct indices, so finding every multiple of 12 below size times 12
            // proves there are no gaps and no shared slots.
            for (int i = 0; i < indices.size(); i++) {
                assertTrue(indices.contains(i * 12));
            }
        }
    }

    @Test
    public void pauseThenResumeReloadsTexturesAndKeepsImages() throws InterruptedException {
        attach();
        Vector<ParallaxImage> images = mEngine.mvParallaxImages;
        int imageCount = images.size();
        List<GLImageObject> objects = new ArrayList<>(mEngine.mvGLImageObjects);
        List<Integer> textures = new ArrayList<>();
        for (GLImageObject object : objects) {
            textures.add(object.getTextureID());
        }

        // Hiding then showing the engine must cost a context: the next checks expect two contexts
        // and a new texture id for every batch. They also expect the same image vector and batch
        // objects, each drawn with its new texture.
        mEngine.onVisibilityChanged(false);
        WallpaperHost.step(1);
        mEngine.onVisibilityChanged(true);
        WallpaperHost.step(1);

        assertEquals(2, StandInGPU.contexts());
        assertSame(images, mEngine.mvParallaxImages);
        assertEquals(imageCount, images.size());
        assertEquals(objects, mEngine.mvGLImageObjects);
        for (int i = 0; i < objects.size(); i++) {
            assertNotEquals(textures.get(i).intValue(), objects.get(i).getTextureID());
            assertEquals(objects.get(i).getTextureID(), StandInGPU.lastFrame().get(i).texture);
        }
    }

    @Test
    public void sizeChangesReplaceTheTexturesWithoutKeepingTheOldOnes() throws InterruptedException {
        attach();
        SurfaceHolder holder = mEngine.getSurfaceHolder();
        for (int width : new int[] {1280, 720}) {
            // Calls every registered callback directly with 1280 by 720 and then 720 by 1280, as a
            // holder would on rotation.
            for (SurfaceHolder.Callback callback : ((BaseSurfaceHolder) holder).getCallbacks()) {
                callback.surfaceChanged(holder, PixelFormat.RGBX_8888, width, 2000 - width);
            }
            WallpaperHost.step(1);
        }

        // A size change keeps the single context, and the live texture count equal to the loaded
        // resources shows the old textures were deleted.
        assertEquals(1, StandInGPU.contexts());
        assertEquals(mService.mTextureMgr.getLoadedResources().length, StandInGPU.textures());
    }

    @Test
    public void heldTouchAddsFlakesThatFallOnceAndAreRemoved() throws InterruptedException {
        // Stored before attach, so the engine reads touch-to-add and very fast speed when it
        // starts.
        mService.getSharedPreferences(Globals.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(Globals.TOUCH_ADDS_SNOWFLAKES, true)
                .putString(Globals.ANIMATION_SPEED, mService.getString(R.string.very_fast)).commit();
        attach();
        int flakes = drawnQuads(R.drawable.snowflake64x64);
        int images = mEngine.mvParallaxImages.size();

        // A held touch at (360, 400) adds exactly one large flake and one parallax image.
        WallpaperHost.touch(mEngine, MotionEvent.ACTION_DOWN, 360, 400, 1f);
        WallpaperHost.step(1);
        WallpaperHost.touch(mEngine, MotionEvent.ACTION_UP, 360, 400, 1f);
        WallpaperHost.step(1);
        assertEquals(flakes + 1, drawnQuads(R.drawable.snowflake64x64));
        assertEquals(images + 1, mEngine.mvParallaxImages.size());

        // at very fast speed a flake falls in at most 4 s; it is removed when it first lands
        for (int i = 0; i < 300 && mEngine.mvParallaxImages.size() > images; i++) {
            WallpaperHost.step(1);
        }
        WallpaperHost.step(1);
        assertEquals(images, mEngine.mvParallaxImages.size());
        assertEquals(flakes, drawnQuads(R.drawable.snowflake64x64));
        GLImageObject batch = mEngine.mLargeFlakes.get(0).mImageObject;
        Set<Integer> indices = new HashSet<>();
        for (ParallaxImage image : mEngine.mvParallaxImages) {
            if (image.mImageObject == batch) {
                indices.add(image.mVertexIndex);
            }
        }
        // After the removal the large flake batch again has its original count, at contiguous
        // indices 0, 12, 24 and so on.
        assertEquals(flakes, indices.size());
        for (int i = 0; i < flakes; i++) {
            assertTrue(indices.contains(i * 12));
        }
    }

    @Test
    public void flingThenLauncherOffsetScrollTheLayersByDepth() throws InterruptedException {
        attach();
        // The nearest layer (level 5) ends at -990 and the background tile at -198, which is 990 /
        // 5, so the background moves at level 1.
        WallpaperHost.fling(mEngine, -360, 360, 640);
        WallpaperHost.step(30);
        // the drag's moves give 270, the fling one screen more; the nearest layer moves as far
        assertEquals(-990f, shiftOf(R.drawable.snow1_level5), 0.5f);
        assertEquals(-198f, shiftOf(R.drawable.background_tile), 0.5f);

        // a scrolling launcher's offset, from 0 to 1, spans the world less one screen
        mEngine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, 0, 0);
        WallpaperHost.step(1);
        assertEquals(-720f, shiftOf(R.drawable.snow1_level5), 0.5f);
        assertEquals(-432f, shiftOf(R.drawable.cabin), 0.5f);
        assertEquals(-144f, shiftOf(R.drawable.background_tile), 0.5f);
    }
}
