/*
 * Runs an OpenGL live wallpaper that draws a layered scene of clouds, mountains, snow strips,
 * trees, a cabin, a snowman and snowflakes, each tagged with a parallax level. ParallaxEngine owns
 * the scene. loadParallaxImage creates each ParallaxImage and groups it into one GLImageObject per
 * texture. layoutParallaxImages places the images in a world five screens wide, and
 * setupAnimations starts their motion. ParallaxRenderer draws only when a render is requested; on
 * the first frame after mNeedsInitialized is set it rebuilds or restores the scene, then it steps,
 * uploads and draws every object at the current horizontal view offset. That offset comes from
 * launcher page offsets once they report a value other than 0 or 0.5, and from touch drags and
 * fling animations otherwise.
 */
package com.samsung.android.livewallpaper.parallaxfall;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.samsung.android.livewallpaper.opengl.Animate;
import com.samsung.android.livewallpaper.opengl.AnimateListener;
import com.samsung.android.livewallpaper.opengl.AnimateManager;
import com.samsung.android.livewallpaper.opengl.GLImageObject;
import com.samsung.android.livewallpaper.opengl.GLSurface;
import com.samsung.android.livewallpaper.opengl.TextureManager;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Wallpaper service that hands out ParallaxEngine instances and holds the TextureManager. Each
 * engine's onCreate assigns that manager, and the renderer uses it on the GL thread.
 */
public class ParallaxWallpaper extends WallpaperService
{

    private static final boolean DEBUG = false;
    private static final String TAG = "ParallaxWallpaper";
    /**
     * Assigned in ParallaxEngine.onCreate and read both by the engine, when loading images, and by
     * the renderer, when restoring textures; it must exist before the first frame initializes.
     */
    public TextureManager mTextureMgr;

    @Override
    public Engine onCreateEngine()
    {
        // Each call builds a fresh engine with this service as its Context; the engine reads
        // preferences in its constructor, so settings are current before any surface exists.
        return new ParallaxEngine(this);
    }

    /**
     * Holds all scene state for one wallpaper instance and reacts to framework callbacks:
     * visibility, launcher offsets, touches and preference changes. It implements
     * DeleteRequestListener so that flakes spawned on touch can ask to be removed. The renderer
     * reads and writes its fields directly.
     */
    class ParallaxEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener, ParallaxImage.DeleteRequestListener
    {

        /**
         * Used only during layout, to keep trees clear of the cabin and the snowman and to pick
         * free horizontal spots through getNonCollidingPosition.
         */
        public CollisionManager mCollisionMgr;
        /**
         * Every ParallaxImage created through loadParallaxImage, in creation order; the renderer
         * steps each one every frame and RequestDeletion removes entries. A new Vector replaces it
         * on each full rebuild.
         */
        Vector<ParallaxImage> mvParallaxImages;
        /**
         * One GLImageObject per distinct texture id, in the order each texture was first used.
         * Images that share a texture append their vertices to the same object, and the renderer
         * draws the objects in this list order.
         */
        Vector<GLImageObject> mvGLImageObjects;
        /**
         * Snowflake groups by size, kept so setupAnimations can give each group its own rotation
         * ranges; later rebuilds clear and refill these lists rather than replacing them.
         */
        Vector<ParallaxImage> mSmallFlakes = null;
        Vector<ParallaxImage> mMediumFlakes = null;
        Vector<ParallaxImage> mLargeFlakes = null;

        /**
         * Saved tree placements from the first layout: x is the chosen left edge and y is how far
         * the tree top rises above the snow top. Once filled, later layouts reuse them, so trees
         * keep their places across restores and rebuilds.
         */
        Vector<Point> mvMiddleTreeCoordinates;
        Vector<Point> mvBottomTreeCoordinates;

        /**
         * Direct handles to specific images so that layout can position them relative to each
         * other; the same objects are also in mvParallaxImages.
         */
        ParallaxImage       mSnow1_level3 = null;
        ParallaxImage       mSnow2_level3 = null;
        ParallaxImage       mCloud1_level4 = null;
        ParallaxImage       mCloud2_level4 = null;
        ParallaxImage       mCloud3_level4 = null;
        ParallaxImage       mCloud4_level4 = null;
        ParallaxImage       mCloud5_level4 = null;
        ParallaxImage       mCloud6_level4 = null;
        
        ParallaxImage       mMountain_groupa_level1 = null;

        ParallaxImage       mMountain1_level2 = null;
        ParallaxImage       mMountain2_level2 = null;
        ParallaxImage       mMountain3_level2 = null;
        ParallaxImage       mMountain4_level2 = null;
        ParallaxImage       mMountain5_level2 = null;
        ParallaxImage       mMountain6_level2 = null;
        
        ParallaxImage       mSnowman = null;
        ParallaxImage       mCabin = null;
        ParallaxImage       mCabinGlow = null;
        
        ParallaxImage       mBigtree1a_level5 = null;
        ParallaxImage       mBigtree1b_level5 = null;
        ParallaxImage       mBigtree1c_level5 = null;
        ParallaxImage       mBigtree1d_level5 = null;
        ParallaxImage       mBigtree1e_level5 = null;
        ParallaxImage       mBigtree1f_level5 = null;

        ParallaxImage       mBigtree2a_level5 = null;
        ParallaxImage       mBigtree2b_level5 = null;
        ParallaxImage       mBigtree2c_level5 = null;
        ParallaxImage       mBigtree2d_level5 = null;
        ParallaxImage       mBigtree2e_level5 = null;
        ParallaxImage       mBigtree2f_level5 = null;
        
        
        ParallaxImage       mTree1a_level3 = null;
        ParallaxImage       mTree1b_level3 = null;
        ParallaxImage       mTree1c_level3 = null;
        ParallaxImage       mTree1d_level3 = null;
        ParallaxImage       mTree1e_level3 = null;
        ParallaxImage       mTree1f_level3 = null;

        ParallaxImage       mTree2a_level3 = null;
        ParallaxImage       mTree2b_level3 = null;
        ParallaxImage       mTree2c_level3 = null;
        ParallaxImage       mTree2d_level3 = null;
        ParallaxImage       mTree2e_level3 = null;
        ParallaxImage       mTree2f_level3 = null;
        
        ParallaxImage       mSnow1_level5 = null;
        
        
        /**
         * Last launcher xOffset, normally between 0 and 1; it is used only when
         * mbOffsetsChangeWorking is true.
         */
        private float mViewXOffset = 0f;
        /**
         * Set by updateSettings and by the renderer's surface callbacks. The next onDrawFrame
         * rebuilds or restores the scene and then clears it.
         */
        private boolean mNeedsInitialized = false;
        /**
         * Makes onDrawFrame take the full rebuild path instead of the texture-only restore path;
         * it is cleared after a rebuild.
         */
        private boolean mSettingsUpdated = false;
        // set when the animation speed pref has changed via settings
        private boolean mbAnimationSpeedsNeedUpdated = false;
        /**
         * Current touch in screen pixels while a finger is down or moving, emptied on up or
         * cancel. While it is non-empty and touch-added flakes are enabled, each drawn frame
         * spawns a big snowflake at its top-left corner.
         */
        private RectF mTouchRect = new RectF();

        /**
         * True while the wallpaper is not visible; onSurfaceChanged skips projection setup while
         * it is set.
         */
        boolean mPaused = false;

        /**
         * The swipe animation currently driving mTotalTouchOffsetX, kept so that a new fling can
         * cancel it.
         */
        Animate mSwipeAnim = null;
        /**
         * Latches to true the first time the launcher reports an xOffset other than 0 or 0.5, and
         * nothing here clears it. From then on, launcher offsets replace touch scrolling and the
         * engine stops feeding the fling detector.
         */
        boolean mbOffsetsChangeWorking = false;
        /**
         * Horizontal scroll in world pixels, built from drags and fling animations; getViewOffset
         * clamps it to the range 0 to world width.
         */
        private float mTotalTouchOffsetX = 0f;
        /**
         * X of the previous down or move event, so that each move adds only the distance since the
         * last one.
         */
        private float mPrevMoveX = 0;

        /**
         * Preferences are read before any surface exists, so Globals already hold the saved flake
         * count, speed and touch setting when the first frame builds the scene.
         */
        ParallaxEngine(Context context)
        {
            super();

            mContext = context;
            // Once registered, every later preference write calls onSharedPreferenceChanged and so
            // leads to a full scene rebuild.
            mPrefs = getSharedPreferences(Globals.SHARED_PREFS_NAME, MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);

            // get global settings
            Globals.mSnowflakesToMake = mPrefs.getInt(Globals.SNOWFLAKE_COUNT, Globals.mSnowFlakeCountDefault);
            // The change flag returned here is discarded; on first start a rebuild happens anyway
            // because updateSettings follows.
            setAnimationSpeed(mPrefs.getString(Globals.ANIMATION_SPEED, null));
            // Falls back to the current global value when the key is missing.
            Globals.mTouchAddsSnowflakes = mPrefs.getBoolean(Globals.TOUCH_ADDS_SNOWFLAKES, Globals.mTouchAddsSnowflakes);

            // Sets both init flags, so the first onDrawFrame takes the full rebuild path.
            updateSettings();

            // gesture detection
            gestureDetector = new GestureDetector(new MyGestureDetector());
            // Passes raw events into the GestureDetector; onTouchEvent calls this listener with a
            // null view, which it never reads.
            gestureListener = new View.OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    return gestureDetector.onTouchEvent(event);
                }
            };
        }

        /**
         * Resets the fixed scale and alpha limits in Globals, derives their ranges, and flags the
         * renderer to reload textures and rebuild every image object on its next frame. With a min
         * scale of 0.2 and a max of 1.0 the scale range is 0.8; the alpha range is 153 minus
         * Globals.mMinAlphaAmount.
         */
        public void updateSettings()
        {

            Globals.mMinScale = .2f;
            Globals.mMaxScale = 1.0f;
            Globals.mMaxAlphaAmount = 153;
            // Ranges are computed after the limits are set so that they match the new limits.
            Globals.mAlphaRange = Globals.mMaxAlphaAmount - Globals.mMinAlphaAmount;
            Globals.mScaleRange = Globals.mMaxScale - Globals.mMinScale;

            // force a new load of image textures and re-layout of live objects
            mNeedsInitialized = true;
            mSettingsUpdated = true; // tells renderer to do a reset and re-create all image objects
        }

        boolean isPaused()
        {
            return mPaused;
        }

        /**
         * Called by the renderer when the surface size changes. The world is five screens wide and
         * one screen high, so a 480x800 surface gives world bounds from 0,0 to 2400,800. Layout
         * and view offsets read these bounds, so this must run before loadParallaxImages.
         */
        public void refreshScreenMetrics(int aWidth, int aHeight)
        {
            mScreenWidth = aWidth;
            mScreenHeight = aHeight;

            // compute world bounds for parallax and collisions - fixed to 5 screen widths across and fixed height of screen for now
            Globals.mWorldBounds = new RectF(0f, 0f, mScreenWidth * 5, mScreenHeight);
        }

        /**
         * Loads or reuses the texture for resourceid, finds or creates the GLImageObject for that
         * texture, and appends one quad or point sized to the bitmap or to the repeat sizes. It
         * then wraps the result in a ParallaxImage at x,y and adds it to mvParallaxImages. A
         * repeat size of -1 keeps the bitmap's own dimension. The image records its vertex index,
         * so it can later address its own vertices in the shared object.
         */
        private ParallaxImage loadParallaxImage(int resourceid, float x, float y, float parallaxLevel, boolean blend, GLImageObject.EType type, int repeatToWidth,
                                                int repeatToHeight)
        {
            ParallaxImage glImage = null;
            // Every load in this file passes true here; the returned id is what groups images into
            // shared GLImageObjects below.
            int textureId = mTextureMgr.loadTexture(resourceid, true);
            TextureManager.TextureInfo textureInfo = mTextureMgr.getTextureInfo(resourceid);

            // A missing info record becomes a placeholder with texture id -1 and zero sizes, so
            // the code below always has an object to read.
            if (textureInfo == null)
            {
                textureInfo = new TextureManager.TextureInfo(-1, 0, 0, 0, 0);
            }

            GLImageObject imageObject = null;

            // Linear search over the existing objects; if several match, the last one wins.
            for (int i = 0; i < mvGLImageObjects.size(); i++)
            {
                GLImageObject curObj = mvGLImageObjects.get(i);

                if (curObj.getTextureID() == textureId)
                {
                    imageObject = curObj;
                }
            }

            // A new object takes the type, blend flag and parallax level of the first image that
            // uses this texture; later images with the same texture join it whatever blend or
            // level they pass.
            if (imageObject == null)
            {
                imageObject = new GLImageObject(type, textureId, blend, parallaxLevel, true, true, false);
                mvGLImageObjects.add(imageObject);
            }

            int vertexIndex = -1;
            // By default the quad matches the bitmap size. The texture size may differ from the
            // bitmap size, and the coordinate ratios below account for that.
            int glObjectWidthToCreate = textureInfo.getBitmapWidth();
            int glObjectHeightToCreate = textureInfo.getBitmapHeight();

            // A repeat size replaces the bitmap dimension, e.g. a background repeated to 2400 wide
            // gets a 2400 wide quad whatever its bitmap width.
            if (repeatToWidth != -1)
                glObjectWidthToCreate = repeatToWidth;

            if (repeatToHeight != -1)
                glObjectHeightToCreate = repeatToHeight;

            // if we are repeating the texture, set the texture coords for the GLImageObject
            if (type == GLImageObject.EType.kEnumPoint)
            {
                // Texture coordinates are the created size divided by the texture size. A bitmap
                // drawn at its own size inside a larger texture uses only its share of it, while a
                // repeat size larger than the texture gives ratios above 1; 2400 over a 256 wide
                // texture gives 9.375.
                vertexIndex = imageObject.addPoint(glObjectWidthToCreate, glObjectHeightToCreate, (float) glObjectWidthToCreate
                                                   / (float) textureInfo.getTextureWidth(), (float) glObjectHeightToCreate
                                                   / (float) textureInfo.getTextureHeight());
            }
            else if (type == GLImageObject.EType.kEnumTriangle)
            {
                vertexIndex = imageObject.addTriangleQuad(glObjectWidthToCreate, glObjectHeightToCreate, (float) glObjectWidthToCreate
                                                          / (float) textureInfo.getTextureWidth(), (float) glObjectHeightToCreate
                                                          / (float) textureInfo.getTextureHeight());
            }
            else if (type == GLImageObject.EType.kEnumTriangleStrip)
            {
                // triangle strips add no vertices here
            }

            // With kEnumTriangleStrip no vertices are added, so vertexIndex stays -1.
            glImage = new ParallaxImage(x, y, glObjectWidthToCreate, glObjectHeightToCreate, parallaxLevel, imageObject, vertexIndex, resourceid);

            // Every image, including flakes spawned on touch, joins the per-frame step list here.
            mvParallaxImages.add(glImage);

            return (glImage);
        }

        /**
         * Rebuilds the whole scene into new lists. The call order is also the order in which
         * images enter mvParallaxImages and textures get their GLImageObjects, so the first use of
         * each texture decides draw order, with the background first. It needs
         * Globals.mWorldBounds from refreshScreenMetrics and a current GL context for texture
         * loads, and the renderer must allocate float buffers afterwards.
         */
        public void loadParallaxImages()
        {
            mvParallaxImages = new Vector<ParallaxImage>();
            mvGLImageObjects = new Vector<GLImageObject>();

            float lWorldWidth = Globals.mWorldBounds.width();
            float lWorldHeight = Globals.mWorldBounds.height();
            // Repeat sizes use the larger of world width and world height so that the strips span
            // the world; with a 2400x800 world this is 2400.
            float longestDimension = (lWorldWidth > lWorldHeight) ? lWorldWidth : lWorldHeight;
            
            // The background tile is the only image with no field reference; it is sized to a
            // square whose side is the longest dimension.
            loadParallaxImage(R.drawable.background_tile, 0, 0, 1.0f, false, GLImageObject.EType.kEnumTriangle, (int)longestDimension, (int)longestDimension);

            // Level-4 clouds at fixed world x positions with y 0. The cloud2 texture goes into
            // mCloud5_level4, and the cloud1 and cloud3 textures are each used twice, so each pair
            // shares one GLImageObject.
            mCloud5_level4 = loadParallaxImage(R.drawable.cloud2_level4, 1500, 0, 4f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            
            mCloud1_level4 = loadParallaxImage(R.drawable.cloud1_level4, 100, 0, 4f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mCloud3_level4 = loadParallaxImage(R.drawable.cloud3_level4, 900, 0, 4f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mCloud4_level4 = loadParallaxImage(R.drawable.cloud1_level4, 1200, 0, 4f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mCloud6_level4 = loadParallaxImage(R.drawable.cloud3_level4, 2200, 0, 4f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            
            
            // The mountain strip repeats horizontally to the longest dimension and keeps its
            // bitmap height.
            mMountain_groupa_level1 = loadParallaxImage(R.drawable.mountain_group_level1, 0, 0, 1.5f, true, GLImageObject.EType.kEnumTriangle, (int)longestDimension, -1);

            // Create small snow flakes
            int smallFlakesToMake = 4 * Globals.mSnowflakesToMake;

            // Flake counts scale with the preference: small is 4x, medium 2x and large half, with
            // integer division. A count of 10 gives 40, 20 and 5; a count of 1 gives 4, 2 and no
            // large flakes. The lists are created once and cleared on later rebuilds.
            if (mSmallFlakes == null)
            {
                mSmallFlakes = new Vector<ParallaxImage>(smallFlakesToMake);
            }
            else
            {
                mSmallFlakes.clear();
            }

            for (int i = 0; i < smallFlakesToMake; i++)
            {
                ParallaxImage snowflake1;
                // In random mode odd indices use the _real image and even ones the plain image, so
                // the two alternate. Cartoon mode uses only _real, and any other type uses only
                // the plain image.
                if (Globals.mSnowflakeType == Globals.SnowFlakeType.ERandom)
                {
                    if (i % 2 == 1)
                        snowflake1 = loadParallaxImage(R.drawable.snowflake16x16_real, 0, 0, 2.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
                    else
                        snowflake1 = loadParallaxImage(R.drawable.snowflake16x16, 0, 0, 2.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
                }
                else if (Globals.mSnowflakeType == Globals.SnowFlakeType.ECartoon)
                {
                    snowflake1 = loadParallaxImage(R.drawable.snowflake16x16_real, 0, 0, 2.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
                } 
                else 
                {
                    snowflake1 = loadParallaxImage(R.drawable.snowflake16x16, 0, 0, 2.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
                }
                mSmallFlakes.add(snowflake1);
            }

            // Six level-2 mountains from four distinct textures; the fifth and sixth reuse the
            // fourth and second textures.
            mMountain1_level2 = loadParallaxImage(R.drawable.mountain1_level2_tight, 0, 0, 2.8f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mMountain2_level2 = loadParallaxImage(R.drawable.mountain2_level2_tight, 0, 0, 2.8f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mMountain3_level2 = loadParallaxImage(R.drawable.mountain3_level2_tight, 0, 0, 2.8f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mMountain4_level2 = loadParallaxImage(R.drawable.mountain4_level2_tight, 0, 0, 2.8f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mMountain5_level2 = loadParallaxImage(R.drawable.mountain4_level2_tight, 0, 0, 2.8f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mMountain6_level2 = loadParallaxImage(R.drawable.mountain2_level2_tight, 0, 0, 2.8f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
         
            
            // background snow and foreground snow
            mSnow2_level3 = loadParallaxImage(R.drawable.snow2_level3, 0, 0, 3f, false, GLImageObject.EType.kEnumTriangle, (int)longestDimension, -1);
            // Loaded after snow2_level3, so its GLImageObject comes later in the list and draws
            // over it; snow2 is loaded without blending and this one with it.
            mSnow1_level3 = loadParallaxImage(R.drawable.snow1_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, (int)longestDimension, -1);

            // Create medium snow flakes
            int mediumFlakesToMake = 2 * Globals.mSnowflakesToMake;

            if (mMediumFlakes == null)
            {
                mMediumFlakes = new Vector<ParallaxImage>(mediumFlakesToMake);
            }
            else
            {
                mMediumFlakes.clear();
            }

            for (int i = 0; i < mediumFlakesToMake; i++)
            {

                ParallaxImage snowflake2;
                if (Globals.mSnowflakeType == Globals.SnowFlakeType.ERandom)
                {
                    if (i % 2 == 1)
                        snowflake2 = loadParallaxImage(R.drawable.snowflake32x32_real, 0, 0, 4.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
                    else
                        snowflake2 = loadParallaxImage(R.drawable.snowflake32x32, 0, 0, 4.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
                }
                else if (Globals.mSnowflakeType == Globals.SnowFlakeType.ECartoon)
                {
                    snowflake2 = loadParallaxImage(R.drawable.snowflake32x32_real, 0, 0, 4.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
                } 
                else 
                {
                    snowflake2 = loadParallaxImage(R.drawable.snowflake32x32, 0, 0, 4.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
                }
                    
                mMediumFlakes.add(snowflake2);
            }

            // Cabin, its glow and twelve level-3 trees. The trees reuse two textures, so they end
            // up as two GLImageObjects with six quads each.
            mCabin = loadParallaxImage(R.drawable.cabin, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mCabinGlow = loadParallaxImage(R.drawable.cabin_glow, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mTree1a_level3 = loadParallaxImage(R.drawable.tree1_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mTree1b_level3 = loadParallaxImage(R.drawable.tree1_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mTree1c_level3 = loadParallaxImage(R.drawable.tree1_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mTree1d_level3 = loadParallaxImage(R.drawable.tree1_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mTree1e_level3 = loadParallaxImage(R.drawable.tree1_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mTree1f_level3 = loadParallaxImage(R.drawable.tree1_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);

            mTree2a_level3 = loadParallaxImage(R.drawable.tree2_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mTree2b_level3 = loadParallaxImage(R.drawable.tree2_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mTree2c_level3 = loadParallaxImage(R.drawable.tree2_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mTree2d_level3 = loadParallaxImage(R.drawable.tree2_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mTree2e_level3 = loadParallaxImage(R.drawable.tree2_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mTree2f_level3 = loadParallaxImage(R.drawable.tree2_level3, 0, 0, 3f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
      
            // The foreground snow strip repeats to twice the longest dimension, e.g. 4800 for a
            // 2400 wide world.
            mSnow1_level5 = loadParallaxImage(R.drawable.snow1_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, (int)longestDimension * 2, -1);
            
            mSnowman = loadParallaxImage(R.drawable.snowman, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            // Twelve level-5 trees share two textures. They are loaded before the large flakes, so
            // large flakes whose textures appear here for the first time get later objects and
            // draw over them.
            mBigtree1a_level5 = loadParallaxImage(R.drawable.bigtree1_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mBigtree1b_level5 = loadParallaxImage(R.drawable.bigtree1_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mBigtree1c_level5 = loadParallaxImage(R.drawable.bigtree1_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mBigtree1d_level5 = loadParallaxImage(R.drawable.bigtree1_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mBigtree1e_level5 = loadParallaxImage(R.drawable.bigtree1_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mBigtree1f_level5 = loadParallaxImage(R.drawable.bigtree1_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            
            mBigtree2a_level5 = loadParallaxImage(R.drawable.bigtree2_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mBigtree2b_level5 = loadParallaxImage(R.drawable.bigtree2_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mBigtree2c_level5 = loadParallaxImage(R.drawable.bigtree2_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mBigtree2d_level5 = loadParallaxImage(R.drawable.bigtree2_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mBigtree2e_level5 = loadParallaxImage(R.drawable.bigtree2_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            mBigtree2f_level5 = loadParallaxImage(R.drawable.bigtree2_level5, 0, 0, 5f, true, GLImageObject.EType.kEnumTriangle, -1, -1);

            // Create large snow flakes
            int largeFlakesToMake = Globals.mSnowflakesToMake / 2;

            if (mLargeFlakes == null)
            {
                mLargeFlakes = new Vector<ParallaxImage>(largeFlakesToMake);
            }
            else
            {
                mLargeFlakes.clear();
            }

            for (int i = 0; i < largeFlakesToMake; i++)
            {
                ParallaxImage snowflake3;

                if (Globals.mSnowflakeType == Globals.SnowFlakeType.ERandom)
                {
                    if (i % 2 == 1)
                        snowflake3 = loadParallaxImage(R.drawable.snowflake64x64_real, 0, 0, 5.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
                    else
                        snowflake3 = loadParallaxImage(R.drawable.snowflake64x64, 0, 0, 5.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
                } // end random flakes
                else if (Globals.mSnowflakeType == Globals.SnowFlakeType.ECartoon)
                {
                    snowflake3 = loadParallaxImage(R.drawable.snowflake64x64_real, 0, 0, 5.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
                } // end cartoon style flakes 
                else
                {
                    snowflake3 = loadParallaxImage(R.drawable.snowflake64x64, 0, 0, 5.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
                }

                mLargeFlakes.add(snowflake3);
            }
        }

        /**
         * Places the loaded images in world pixels, with y growing downward because the renderer
         * flips the axis. It stacks upward from the bottom: snow strips rest on the screen bottom,
         * mountains stand on the back snow, the cabin and middle trees sit on the front level-3
         * snow, and the snowman and big trees on the level-5 snow. setImagePos takes a top-left
         * corner and getBBox reads it back, so each placement depends on images placed earlier
         * here. Every image field and mCollisionMgr must already exist.
         */
        public void layoutParallaxImages()
        {
            float lWorldWidth = Globals.mWorldBounds.width();
            float lHalfWorldWidth = lWorldWidth / 2f;

            // Example: a screen height of 800 and a 100 pixel tall snow2 give a top of 700; snow1
            // then sits directly above it, with its bottom at 700.
            mSnow2_level3.setImagePos(0, mScreenHeight - mSnow2_level3.getBBox().height());
            float snow2_level3_top = mSnow2_level3.getBBox().top;
            mSnow1_level3.setImagePos(0, snow2_level3_top - mSnow1_level3.getBBox().height());
            float snow1_level3_top = mSnow1_level3.getBBox().top;

            // The level-5 snow rests on the screen bottom, independent of the level-3 strips.
            mSnow1_level5.setImagePos(0, mScreenHeight - mSnow1_level5.getBBox().height()); 

            float snow1_level5_top = mSnow1_level5.getBBox().top;
            
            // The back mountains start 100 pixels left of the world origin, and their bottom edge
            // ends 42 pixels above the back snow top.
            mMountain_groupa_level1.setImagePos(-100, snow2_level3_top - mMountain_groupa_level1.getBBox().height() - 42f);
            mMountain1_level2.setImagePos(0, snow2_level3_top - mMountain1_level2.getBBox().height());
            float mountain1_level2_right = mMountain1_level2.getBBox().right;
            
            // Each level-2 mountain is chained off the right edge of the one before it. A positive
            // constant leaves a gap (420 or 1400) and a negative one overlaps (-160 or -170). All
            // six rest their bottoms on the back snow top.
            mMountain2_level2.setImagePos(mountain1_level2_right + 420f, snow2_level3_top - mMountain2_level2.getBBox().height());
            float mountain2_level2_right = mMountain2_level2.getBBox().right;
            mMountain3_level2.setImagePos(mountain2_level2_right - 160f, snow2_level3_top - mMountain3_level2.getBBox().height());
            float mountain3_level2_right = mMountain3_level2.getBBox().right;
            mMountain4_level2.setImagePos(mountain3_level2_right - 170f, snow2_level3_top - mMountain4_level2.getBBox().height());
            float mountain4_level2_right = mMountain4_level2.getBBox().right;
            mMountain5_level2.setImagePos(mountain4_level2_right + 420f, snow2_level3_top - mMountain5_level2.getBBox().height());
            float mountain5_level2_right = mMountain5_level2.getBBox().right;
            mMountain6_level2.setImagePos(mountain5_level2_right+1400f, snow2_level3_top - mMountain6_level2.getBBox().height());
      
            // set clear collision layout box for the cabin - used so objects don't collide with cabin
            mCollisionMgr.clearNonCollidingList();
            
            // The non-colliding list was just emptied, so the level-3 placements avoid only the
            // cabin. The cabin sits at 1.5 screen widths (x 720 on a 480 wide screen), sunk 80
            // pixels below the front snow top.
            mCabin.setImagePos((float) (mScreenWidth * 1.5), snow1_level3_top - mCabin.getBBox().height() + 80f);
            mCollisionMgr.addToNonCollidingList(mCabin.getBBox());

            // The glow is offset 110,55 from the cabin's top-left corner, so it moves with the
            // cabin.
            mCabinGlow.setImagePos(mCabin.getBBox().left + 110f, mCabin.getBBox().top + 55f);

            // Reuse path: the twelve saved points are applied in a fixed order, 0-5 for tree1 and
            // 6-11 for tree2, so the list must hold exactly those twelve in that order. Only the y
            // is rebased on the current snow top, so trees follow a snow strip whose position
            // changed with a new screen size.
            if (mvMiddleTreeCoordinates != null)
            {
                mTree1a_level3.setImagePos(mvMiddleTreeCoordinates.elementAt(0).x, snow1_level3_top - mvMiddleTreeCoordinates.elementAt(0).y);
                mTree1b_level3.setImagePos(mvMiddleTreeCoordinates.elementAt(1).x, snow1_level3_top - mvMiddleTreeCoordinates.elementAt(1).y);
                mTree1c_level3.setImagePos(mvMiddleTreeCoordinates.elementAt(2).x, snow1_level3_top - mvMiddleTreeCoordinates.elementAt(2).y);
                mTree1d_level3.setImagePos(mvMiddleTreeCoordinates.elementAt(3).x, snow1_level3_top - mvMiddleTreeCoordinates.elementAt(3).y);
                mTree1e_level3.setImagePos(mvMiddleTreeCoordinates.elementAt(4).x, snow1_level3_top - mvMiddleTreeCoordinates.elementAt(4).y);
                mTree1f_level3.setImagePos(mvMiddleTreeCoordinates.elementAt(5).x, snow1_level3_top - mvMiddleTreeCoordinates.elementAt(5).y);
                
                mTree2a_level3.setImagePos(mvMiddleTreeCoordinates.elementAt(6).x, snow1_level3_top - mvMiddleTreeCoordinates.elementAt(6).y);
                mTree2b_level3.setImagePos(mvMiddleTreeCoordinates.elementAt(7).x, snow1_level3_top - mvMiddleTreeCoordinates.elementAt(7).y);
                mTree2c_level3.setImagePos(mvMiddleTreeCoordinates.elementAt(8).x, snow1_level3_top - mvMiddleTreeCoordinates.elementAt(8).y);
                mTree2d_level3.setImagePos(mvMiddleTreeCoordinates.elementAt(9).x, snow1_level3_top - mvMiddleTreeCoordinates.elementAt(9).y);
                mTree2e_level3.setImagePos(mvMiddleTreeCoordinates.elementAt(10).x, snow1_level3_top - mvMiddleTreeCoordinates.elementAt(10).y);
                mTree2f_level3.setImagePos(mvMiddleTreeCoordinates.elementAt(11).x, snow1_level3_top - mvMiddleTreeCoordinates.elementAt(11).y);
            }
            else
            {
                // First layout: each tree gets a random height above the snow and is placed at x 0
                // with that top, so that its box has the right vertical extent. The collision
                // manager then picks an x in the first half of the world, and the tree moves there
                // keeping its top. Each point is saved for later layouts.
                mvMiddleTreeCoordinates = new Vector<Point>();

                Point point1 = new Point();
                
                // point1.y is how far the tree top rises above the snow top, between 30 and the
                // tree height minus 26, so at least 26 pixels of the tree lie below the snow
                // surface. A 200 pixel tree with a draw of 100 has its top 100 above the snow and
                // its bottom 100 below.
                point1.y = Globals.mRandomObj.nextInt(30, (int) mTree1a_level3.getBBox().height() - 26);
                mTree1a_level3.setImagePos(0, snow1_level3_top - point1.y);
                // The search is bounded by half the world width, e.g. 1200 for a 2400 wide world.
                // The box passed in already has its final vertical position.
                point1.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lHalfWorldWidth, mTree1a_level3.getBBox());
                mTree1a_level3.setImagePos(point1.x, mTree1a_level3.getBBox().top);
                mvMiddleTreeCoordinates.add(point1);

                Point point2 = new Point();
                point2.y = Globals.mRandomObj.nextInt(30, (int) mTree1b_level3.getBBox().height() - 26);
                mTree1b_level3.setImagePos(0, snow1_level3_top - point2.y);
                point2.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lHalfWorldWidth, mTree1b_level3.getBBox());
                mTree1b_level3.setImagePos(point2.x, mTree1b_level3.getBBox().top);
                mvMiddleTreeCoordinates.add(point2);

                Point point3 = new Point();
                point3.y = Globals.mRandomObj.nextInt(30, (int) mTree1c_level3.getBBox().height() - 26);
                mTree1c_level3.setImagePos(0, snow1_level3_top - point3.y);
                point3.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lHalfWorldWidth, mTree1c_level3.getBBox());
                mTree1c_level3.setImagePos(point3.x, mTree1c_level3.getBBox().top);
                mvMiddleTreeCoordinates.add(point3);

                Point point4 = new Point();
                point4.y = Globals.mRandomObj.nextInt(30, (int) mTree1d_level3.getBBox().height() - 26);
                mTree1d_level3.setImagePos(0, snow1_level3_top - point4.y);
                point4.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lHalfWorldWidth, mTree1d_level3.getBBox());
                mTree1d_level3.setImagePos(point4.x, mTree1d_level3.getBBox().top);
                mvMiddleTreeCoordinates.add(point4);

                Point point5 = new Point();
                point5.y = Globals.mRandomObj.nextInt(30, (int) mTree1e_level3.getBBox().height() - 26);
                mTree1e_level3.setImagePos(0, snow1_level3_top - point5.y);
                point5.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lHalfWorldWidth, mTree1e_level3.getBBox());
                mTree1e_level3.setImagePos(point5.x, mTree1e_level3.getBBox().top);
                mvMiddleTreeCoordinates.add(point5);

                Point point6 = new Point();
                point6.y = Globals.mRandomObj.nextInt(30, (int) mTree1f_level3.getBBox().height() - 26);
                mTree1f_level3.setImagePos(0, snow1_level3_top - point6.y);
                point6.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lHalfWorldWidth, mTree1f_level3.getBBox());
                mTree1f_level3.setImagePos(point6.x, mTree1f_level3.getBBox().top);
                mvMiddleTreeCoordinates.add(point6);

                Point point7 = new Point();
                point7.y = Globals.mRandomObj.nextInt(30, (int) mTree2a_level3.getBBox().height() - 26);
                mTree2a_level3.setImagePos(0, snow1_level3_top - point7.y);
                point7.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lHalfWorldWidth, mTree2a_level3.getBBox());
                mTree2a_level3.setImagePos(point7.x, mTree2a_level3.getBBox().top);
                mvMiddleTreeCoordinates.add(point7);

                Point point8 = new Point();
                point8.y = Globals.mRandomObj.nextInt(30, (int) mTree2b_level3.getBBox().height() - 26);
                mTree2b_level3.setImagePos(0, snow1_level3_top - point8.y);
                point8.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lHalfWorldWidth, mTree2b_level3.getBBox());
                mTree2b_level3.setImagePos(point8.x, mTree2b_level3.getBBox().top);
                mvMiddleTreeCoordinates.add(point8);

                Point point9 = new Point();
                point9.y = Globals.mRandomObj.nextInt(30, (int) mTree2c_level3.getBBox().height() - 26);
                mTree2c_level3.setImagePos(0, snow1_level3_top - point9.y);
                point9.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lHalfWorldWidth, mTree2c_level3.getBBox());
                mTree2c_level3.setImagePos(point9.x, mTree2c_level3.getBBox().top);
                mvMiddleTreeCoordinates.add(point9);

                Point point10 = new Point();
                point10.y = Globals.mRandomObj.nextInt(30, (int) mTree2d_level3.getBBox().height() - 26);
                mTree2d_level3.setImagePos(0, snow1_level3_top - point10.y);
                point10.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lHalfWorldWidth, mTree2d_level3.getBBox());
                mTree2d_level3.setImagePos(point10.x, mTree2d_level3.getBBox().top);
                mvMiddleTreeCoordinates.add(point10);

                Point point11 = new Point();
                point11.y = Globals.mRandomObj.nextInt(30, (int) mTree2e_level3.getBBox().height() - 26);
                mTree2e_level3.setImagePos(0, snow1_level3_top - point11.y);
                point11.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lHalfWorldWidth, mTree2e_level3.getBBox());
                mTree2e_level3.setImagePos(point11.x, mTree2e_level3.getBBox().top);
                mvMiddleTreeCoordinates.add(point11);

                Point point12 = new Point();
                point12.y = Globals.mRandomObj.nextInt(30, (int) mTree2f_level3.getBBox().height() - 26);
                mTree2f_level3.setImagePos(0, snow1_level3_top - point12.y);
                point12.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lHalfWorldWidth, mTree2f_level3.getBBox());
                mTree2f_level3.setImagePos(point12.x, mTree2f_level3.getBBox().top);
                mvMiddleTreeCoordinates.add(point12);
            }

            // Positioning bottom level
            mCollisionMgr.clearNonCollidingList();
            // set clear collision layout box for the snowman - used so objects don't collide with snowman
            
            mSnowman.setImagePos(300, snow1_level5_top - mSnowman.getBBox().height() + 80f);
            // The list was cleared again, so the bottom level avoids only the snowman; the cabin
            // does not constrain it. The snowman stands at world x 300, sunk 80 pixels into the
            // level-5 snow.
            mCollisionMgr.addToNonCollidingList(mSnowman.getBBox());

            // Same reuse rule as for the middle trees, with the same twelve-entry order.
            if (mvBottomTreeCoordinates != null)
            {
                mBigtree1a_level5.setImagePos(mvBottomTreeCoordinates.elementAt(0).x, snow1_level5_top - mvBottomTreeCoordinates.elementAt(0).y);
                mBigtree1b_level5.setImagePos(mvBottomTreeCoordinates.elementAt(1).x, snow1_level5_top - mvBottomTreeCoordinates.elementAt(1).y);
                mBigtree1c_level5.setImagePos(mvBottomTreeCoordinates.elementAt(2).x, snow1_level5_top - mvBottomTreeCoordinates.elementAt(2).y);
                mBigtree1d_level5.setImagePos(mvBottomTreeCoordinates.elementAt(3).x, snow1_level5_top - mvBottomTreeCoordinates.elementAt(3).y);
                mBigtree1e_level5.setImagePos(mvBottomTreeCoordinates.elementAt(4).x, snow1_level5_top - mvBottomTreeCoordinates.elementAt(4).y);
                mBigtree1f_level5.setImagePos(mvBottomTreeCoordinates.elementAt(5).x, snow1_level5_top - mvBottomTreeCoordinates.elementAt(5).y);
                
                mBigtree2a_level5.setImagePos(mvBottomTreeCoordinates.elementAt(6).x, snow1_level5_top - mvBottomTreeCoordinates.elementAt(6).y);
                mBigtree2b_level5.setImagePos(mvBottomTreeCoordinates.elementAt(7).x, snow1_level5_top - mvBottomTreeCoordinates.elementAt(7).y);
                mBigtree2c_level5.setImagePos(mvBottomTreeCoordinates.elementAt(8).x, snow1_level5_top - mvBottomTreeCoordinates.elementAt(8).y);
                mBigtree2d_level5.setImagePos(mvBottomTreeCoordinates.elementAt(9).x, snow1_level5_top - mvBottomTreeCoordinates.elementAt(9).y);
                mBigtree2e_level5.setImagePos(mvBottomTreeCoordinates.elementAt(10).x, snow1_level5_top - mvBottomTreeCoordinates.elementAt(10).y);
                mBigtree2f_level5.setImagePos(mvBottomTreeCoordinates.elementAt(11).x, snow1_level5_top - mvBottomTreeCoordinates.elementAt(11).y);
            }
            else
            {
                // Bottom trees search the full world width and draw a height above the snow
                // between 60 and the tree height minus 60, so at least 60 pixels sink below the
                // level-5 snow surface.
                mvBottomTreeCoordinates = new Vector<Point>();

                Point point1 = new Point();
                
                point1.y = Globals.mRandomObj.nextInt(60, (int) mBigtree1a_level5.getBBox().height() - 60);
                mBigtree1a_level5.setImagePos(0, snow1_level5_top - point1.y);
                // The full world width bounds the search, e.g. 2400 for a 480 wide screen.
                point1.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lWorldWidth, mBigtree1a_level5.getBBox());
                mBigtree1a_level5.setImagePos(point1.x, mBigtree1a_level5.getBBox().top);
                mvBottomTreeCoordinates.add(point1);

                Point point2 = new Point();
                point2.y = Globals.mRandomObj.nextInt(60, (int) mBigtree1b_level5.getBBox().height() - 60);
                mBigtree1b_level5.setImagePos(0, snow1_level5_top - point2.y);
                point2.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lWorldWidth, mBigtree1b_level5.getBBox());
                mBigtree1b_level5.setImagePos(point2.x, mBigtree1b_level5.getBBox().top);
                mvBottomTreeCoordinates.add(point2);

                Point point3 = new Point();
                point3.y = Globals.mRandomObj.nextInt(60, (int) mBigtree1c_level5.getBBox().height() - 60);
                mBigtree1c_level5.setImagePos(0, snow1_level5_top - point3.y);
                point3.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lWorldWidth, mBigtree1c_level5.getBBox());
                mBigtree1c_level5.setImagePos(point3.x, mBigtree1c_level5.getBBox().top);
                mvBottomTreeCoordinates.add(point3);

                Point point4 = new Point();
                point4.y = Globals.mRandomObj.nextInt(60, (int) mBigtree1d_level5.getBBox().height() - 60);
                mBigtree1d_level5.setImagePos(0, snow1_level5_top - point4.y);
                point4.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lWorldWidth, mBigtree1d_level5.getBBox());
                mBigtree1d_level5.setImagePos(point4.x, mBigtree1d_level5.getBBox().top);
                mvBottomTreeCoordinates.add(point4);

                Point point5 = new Point();
                point5.y = Globals.mRandomObj.nextInt(60, (int) mBigtree1e_level5.getBBox().height() - 60);
                mBigtree1e_level5.setImagePos(0, snow1_level5_top - point5.y);
                point5.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lWorldWidth, mBigtree1e_level5.getBBox());
                mBigtree1e_level5.setImagePos(point5.x, mBigtree1e_level5.getBBox().top);
                mvBottomTreeCoordinates.add(point5);

                Point point6 = new Point();
                point6.y = Globals.mRandomObj.nextInt(60, (int) mBigtree1f_level5.getBBox().height() - 60);
                mBigtree1f_level5.setImagePos(0, snow1_level5_top - point6.y);
                point6.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lWorldWidth, mBigtree1f_level5.getBBox());
                mBigtree1f_level5.setImagePos(point6.x, mBigtree1f_level5.getBBox().top);
                mvBottomTreeCoordinates.add(point6);
                
                Point point7 = new Point();
                point7.y = Globals.mRandomObj.nextInt(60, (int) mBigtree2a_level5.getBBox().height() - 60);
                mBigtree2a_level5.setImagePos(0, snow1_level5_top - point7.y);
                point7.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lWorldWidth, mBigtree2a_level5.getBBox());
                mBigtree2a_level5.setImagePos(point7.x, mBigtree2a_level5.getBBox().top);
                mvBottomTreeCoordinates.add(point7);

                Point point8 = new Point();
                point8.y = Globals.mRandomObj.nextInt(60, (int) mBigtree2b_level5.getBBox().height() - 60);
                mBigtree2b_level5.setImagePos(0, snow1_level5_top - point8.y);
                point8.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lWorldWidth, mBigtree2b_level5.getBBox());
                mBigtree2b_level5.setImagePos(point8.x, mBigtree2b_level5.getBBox().top);
                mvBottomTreeCoordinates.add(point8);

                Point point9 = new Point();
                point9.y = Globals.mRandomObj.nextInt(60, (int) mBigtree2c_level5.getBBox().height() - 60);
                mBigtree2c_level5.setImagePos(0, snow1_level5_top - point9.y);
                point9.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lWorldWidth, mBigtree2c_level5.getBBox());
                mBigtree2c_level5.setImagePos(point9.x, mBigtree2c_level5.getBBox().top);
                mvBottomTreeCoordinates.add(point9);

                Point point10 = new Point();
                point10.y = Globals.mRandomObj.nextInt(60, (int) mBigtree2d_level5.getBBox().height() - 60);
                mBigtree2d_level5.setImagePos(0, snow1_level5_top - point10.y);
                point10.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lWorldWidth, mBigtree2d_level5.getBBox());
                mBigtree2d_level5.setImagePos(point10.x, mBigtree2d_level5.getBBox().top);
                mvBottomTreeCoordinates.add(point10);

                Point point11 = new Point();
                point11.y = Globals.mRandomObj.nextInt(60, (int) mBigtree2e_level5.getBBox().height() - 60);
                mBigtree2e_level5.setImagePos(0, snow1_level5_top - point11.y);
                point11.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lWorldWidth, mBigtree2e_level5.getBBox());
                mBigtree2e_level5.setImagePos(point11.x, mBigtree2e_level5.getBBox().top);
                mvBottomTreeCoordinates.add(point11);

                Point point12 = new Point();
                point12.y = Globals.mRandomObj.nextInt(60, (int) mBigtree2f_level5.getBBox().height() - 60);
                mBigtree2f_level5.setImagePos(0, snow1_level5_top - point12.y);
                point12.x = (int) mCollisionMgr.getNonCollidingPosition(0, (int) lWorldWidth, mBigtree2f_level5.getBBox());
                mBigtree2f_level5.setImagePos(point12.x, mBigtree2f_level5.getBBox().top);
                mvBottomTreeCoordinates.add(point12);
            }
        }

        /**
         * Starts animations on the loaded images. resetClouds is true only after a full rebuild,
         * right after AnimateManager is cleared; the restore path passes false and leaves the
         * cloud and sun animations alone. Flakes are set up either way, with fresh random rotation
         * rates. The flake lists must be non-null, which holds after any loadParallaxImages.
         */
        public void setupAnimations(boolean resetClouds)
        {
            if (resetClouds)
            {
                // set up animations
                if (mCloud1_level4 != null) mCloud1_level4.setCloudAnimationOn();
                if (mCloud2_level4 != null) mCloud2_level4.setCloudAnimationOn();
                if (mCloud3_level4 != null) mCloud3_level4.setCloudAnimationOn();
                if (mCloud4_level4 != null) mCloud4_level4.setCloudAnimationOn();
                // mCloud5_level4 gets the sun animation rather than the cloud animation.
                if (mCloud5_level4 != null) mCloud5_level4.setSunAnimationOn();
                if (mCloud6_level4 != null) mCloud6_level4.setCloudAnimationOn();
            }

            // The cabin glow's alpha animation is switched on on both paths.
            if (mCabinGlow != null) mCabinGlow.setWindowAnimateAlphaOn();

            // Small flakes draw their first two rates from .010 to .020; medium and large flakes
            // draw theirs from 0 to 1. The third value is always between -10 and 10.
            for (int i = 0; i < mSmallFlakes.size(); i++)
            {
                ParallaxImage smallFlake = mSmallFlakes.elementAt(i);
                smallFlake.setLeafAnimationOn();
                smallFlake.setRotationRate(Globals.mRandomObj.nextFloat(.010f, .020f), Globals.mRandomObj.nextFloat(.010f, .020f),
                                           Globals.mRandomObj.nextFloat(-10, 10));
            }
            for (int i = 0; i < mMediumFlakes.size(); i++)
            {
                ParallaxImage mediumFlake = mMediumFlakes.elementAt(i);
                mediumFlake.setLeafAnimationOn();
                mediumFlake.setRotationRate(Globals.mRandomObj.nextFloat(0, 1f), Globals.mRandomObj.nextFloat(0, 1f),
                                            Globals.mRandomObj.nextFloat(-10, 10));
            }
            for (int i = 0; i < mLargeFlakes.size(); i++)
            {
                ParallaxImage largeFlake = mLargeFlakes.elementAt(i);
                largeFlake.setLeafAnimationOn();
                largeFlake.setRotationRate(Globals.mRandomObj.nextFloat(0, 1f), Globals.mRandomObj.nextFloat(0, 1f),
                                           Globals.mRandomObj.nextFloat(-10, 10));
            }
        }

        /**
         * Spawns a large flake at a screen touch point. Unlike flakes made at load time, it uses
         * _real only in cartoon mode, so random mode gets the plain image. The flake joins
         * mvParallaxImages and the GLImageObject for its texture, and registers this engine so
         * that RequestDeletion can remove it.
         */
        public void createBigSnowflake(float x, float y)
        {
            ParallaxImage snowflake3;
            if (Globals.mSnowflakeType == Globals.SnowFlakeType.ECartoon)
            {
                snowflake3 = loadParallaxImage(R.drawable.snowflake64x64_real, 0, 0, 5.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            }
            else
            {
                snowflake3 = loadParallaxImage(R.drawable.snowflake64x64, 0, 0, 5.0f, true, GLImageObject.EType.kEnumTriangle, -1, -1);
            }
            snowflake3.setOneTimeAnimation(true);
            snowflake3.setLeafAnimationOn();
            snowflake3.setRotationRate(Globals.mRandomObj.nextFloat(0f, 1f), Globals.mRandomObj.nextFloat(0f, 1f), Globals.mRandomObj
                                       .nextFloat(0f, 1f));
            // Screen x plus the current view offset gives a world x; with an offset of 960, a
            // touch at x 100 lands at 1060.
            int viewOffset = getViewOffset();
            // compute offset into background for drawing
            snowflake3.setImagePos((viewOffset / 1.0f) + x, y);
            snowflake3.addDeleteRequestListener(this);

        }

        /**
         * Removes an image from the step list and keeps vertex bookkeeping consistent in the
         * shared GLImageObject: every remaining image in the same object whose vertex index lies
         * past the removed one has its index lowered by 12. Removing the image at index 24 moves
         * one at 36 down to 24 and leaves one at 12 alone. An image that is not in the list
         * returns false and changes nothing.
         */
        @Override
        public boolean RequestDeletion(ParallaxImage aImage)
        {
            boolean removed = mvParallaxImages.remove(aImage);
            if (removed)
            {
                // decrement the vertex index for any remaining images that use the same image object as the item we are removing 
                // and that have a larger vertex index than the one we are deleting in that image object
                for (int i = 0; i < mvParallaxImages.size(); i++)
                {
                    // Objects are compared by reference, so only images in the very same
                    // GLImageObject shift.
                    if ( (mvParallaxImages.get(i).mImageObject == aImage.mImageObject) && (mvParallaxImages.get(i).mVertexIndex > aImage.mVertexIndex) )
                    {
                        // decrement
                        mvParallaxImages.get(i).mVertexIndex = mvParallaxImages.get(i).mVertexIndex - 12;
                    }
                }

                // destroy runs only after the indices are adjusted, while aImage still reports its
                // own vertex index.
                aImage.destroy();
                return removed;
            }
            return false;
        }

        /**
         * GL surface size in pixels, set by refreshScreenMetrics; it stays zero until the first
         * onSurfaceChanged.
         */
        private int mScreenWidth;
        private int mScreenHeight;
        private GLSurface mGLSurface;
        private Context mContext;
        private SharedPreferences mPrefs;

        private GestureDetector gestureDetector;
        View.OnTouchListener gestureListener;

        /**
         * Fling thresholds: the finger must move more than 25 pixels horizontally, stay within 250
         * pixels vertically, and move faster than 200 pixels per second horizontally.
         */
        private static final int SWIPE_MIN_DISTANCE = 25;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        /**
         * Turns horizontal flings into animated one-screen scrolls of mTotalTouchOffsetX. It
         * receives events only while launcher offsets are not in use, and it always returns false.
         */
        class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
        {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                try
                {
                    // Flings that travel too far vertically are ignored.
                    if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    {
                        return false;
                    }

                    // right to left swipe
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                    {

                        // schedule an animation to swipe to the next screen
                        if (mTotalTouchOffsetX >= Globals.mWorldBounds.width()) return false;

                        // cancel any existing swipe animations
                        if (mSwipeAnim != null)
                        {
                            // A running swipe is removed from the manager and stopped first, so
                            // only the new animation writes mTotalTouchOffsetX.
                            AnimateManager.getInstance().removeAnimate(mSwipeAnim);
                            mSwipeAnim.stopAnimation();
                        }

                        // Right-to-left fling: nothing happens once the offset has reached the
                        // world width. Otherwise the offset animates one screen further with
                        // decelerating interpolation, e.g. from 960 to 1440 on a 480 wide screen.
                        // The target is not clamped here; getViewOffset clamps it when read.
                        mSwipeAnim = new Animate(mTotalTouchOffsetX, mTotalTouchOffsetX + mScreenWidth, 0f, 0.400f, Animate.InterpolationType.EDeccelerate); // kick off animation
                        mSwipeAnim.addAnimationListener(new AnimateListener()
                        {

                            @Override
                            public void AnimationEnded(Animate aAnimate)
                            {
                            }

                            @Override
                            public void AnimationStarted(Animate aAnimate)
                            {
                            }

                            @Override
                            public void AnimationPaused(Animate aAnimate)
                            {
                            }

                            @Override
                            public void AnimationUnPaused(Animate aAnimate)
                            {
                            }

                            @Override
                            public void AnimationUpdated(Animate aAnimate)
                            {
                                // Each update writes the animated value straight into the scroll
                                // offset; the renderer picks it up on the next frame it draws.
                                mTotalTouchOffsetX = aAnimate.getCurrentValue();
                            }
                        });
                        mSwipeAnim.startAnimation();

                    } // left to right swipe
                    else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                    {
                        // schedule an animation to swipe back to the previous screen
                        if (mTotalTouchOffsetX <= 0f) return false;

                        // cancel any existing swipe animations
                        if (mSwipeAnim != null)
                        {
                            AnimateManager.getInstance().removeAnimate(mSwipeAnim);
                            mSwipeAnim.stopAnimation();
                        }

                        // Mirror of the forward swipe: blocked at an offset of 0 or less, and
                        // otherwise animates one screen back, e.g. from 480 to 0. A target below 0
                        // is clamped later by getViewOffset.
                        mSwipeAnim = new Animate(mTotalTouchOffsetX, mTotalTouchOffsetX - mScreenWidth, 0f, 0.400f, Animate.InterpolationType.EDeccelerate); // kick off animation
                        mSwipeAnim.addAnimationListener(new AnimateListener()
                        {

                            @Override
                            public void AnimationEnded(Animate aAnimate)
                            {
                            }

                            @Override
                            public void AnimationStarted(Animate aAnimate)
                            {
                            }

                            @Override
                            public void AnimationPaused(Animate aAnimate)
                            {
                            }

                            @Override
                            public void AnimationUnPaused(Animate aAnimate)
                            {
                            }

                            @Override
                            public void AnimationUpdated(Animate aAnimate)
                            {
                                mTotalTouchOffsetX = aAnimate.getCurrentValue();
                            }
                        });
                        mSwipeAnim.startAnimation();
                    }
                }
                catch (Exception e)
                {
                }
                return false;
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder)
        {
            super.onCreate(surfaceHolder);

            // Builds the GL surface with a renderer bound to this engine. Rendering happens only
            // on requestRender, so offset changes, touches and running animations each ask for
            // frames.
            mGLSurface = new GLSurface(surfaceHolder);
            mGLSurface.setRenderer(new ParallaxRenderer(this));

            // render only when requested
            mGLSurface.setRenderMode(GLSurface.RENDERMODE_WHEN_DIRTY);
            setTouchEventsEnabled(true);

            // Bitmap caching lets the restore path in onDrawFrame recreate textures with
            // loadCachedBitmapsToTextures after the context is lost.
            mTextureMgr = new TextureManager(mContext);
            mTextureMgr.setBitmapCaching(true);

            // create the collision manager for the wallpaper
            mCollisionMgr = new CollisionManager();
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();
            // Releases the GL surface after the framework's own teardown.
            mGLSurface.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            // mPaused follows visibility for the renderer. The surface resumes whenever the
            // wallpaper is visible but pauses only outside preview, so a hidden preview keeps its
            // surface running.
            mPaused = !visible;
            if (visible)
            {
                mGLSurface.onResume();
            }
            else
            {
                if (!isPreview())
                {
                    mGLSurface.onPause();
                }
            }
        }

        @Override
        public void onDesiredSizeChanged(int desiredWidth, int desiredHeight)
        {
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder)
        {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder)
        {
            super.onSurfaceDestroyed(holder);
        }

        /**
         * Stores the launcher's horizontal offset and requests a frame. A value of exactly 0 or
         * 0.5 alone does not switch on offset mode; a launcher reporting 0.25 switches it on,
         * while one that only ever reports 0.5 leaves touch scrolling in charge.
         */
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels)
        {
            mGLSurface.requestRender();
            if (xOffset != 0 && xOffset != .5)
            {
                mbOffsetsChangeWorking = true;
            }
            mViewXOffset = xOffset;
        }

        /**
         * Returns the world x at the screen's left edge, used for drawing and for placing touch
         * flakes. In offset mode the launcher value spans the world width minus one screen: a 2400
         * world, a 480 screen and an offset of 0.5 give 960. In touch mode it clamps
         * mTotalTouchOffsetX to 0 through world width, writes the clamped value back, and
         * truncates it to an int.
         */
        private int getViewOffset()
        {
            int viewOffset = 0;

            // don't use touch events if we have working offsets from the launcher
            if (mbOffsetsChangeWorking == true)
            {
                viewOffset = (int) (mViewXOffset * (Globals.mWorldBounds.width() - mScreenWidth));
            }
            else
            {
                // use cumulative offset from touch events and keep within bounds of world
                if (mTotalTouchOffsetX < 0)
                    mTotalTouchOffsetX = 0;
                if (mTotalTouchOffsetX > Globals.mWorldBounds.width())
                    mTotalTouchOffsetX = Globals.mWorldBounds.width();

                viewOffset = (int) (mTotalTouchOffsetX);
            }

            return viewOffset;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }

        @Override
        public void onTouchEvent(MotionEvent event)
        {
            // Every touch asks for a frame, because the surface renders only on request.
            mGLSurface.requestRender();
            int action = event.getAction();
            float eventX = event.getX();
            // Drags update mTotalTouchOffsetX in either mode, but fling detection runs only while
            // launcher offsets are not in use.
            if (!mbOffsetsChangeWorking)
            {
                // new touch events focus on gesture detects
                gestureListener.onTouch(null, event);
            }
            // on press, remember the starting x coordinate
            if (action == MotionEvent.ACTION_DOWN)
            {
                mPrevMoveX = event.getX();
            }
            // on move, accumulate the horizontal drag
            else if (action == MotionEvent.ACTION_MOVE)
            {
                // Moving the finger left raises the offset: a previous x of 300 and a current x of
                // 250 add 50.
                mTotalTouchOffsetX += (mPrevMoveX - eventX);
                mPrevMoveX = eventX;
            }
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
            {

                // The rect starts at the touch point and extends by MotionEvent.getSize, which is
                // a normalized size, so the rect is very small; the renderer uses only its left
                // and top.
                mTouchRect.set(eventX, event.getY(), eventX + event.getSize(), event.getY() + event.getSize());
            }
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            {
                // Emptying the rect stops the per-frame flake spawning.
                mTouchRect.setEmpty();
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event)
        {
            event.sensor.getType();
        }

        /**
         * Reads all three settings again from mPrefs whatever key changed, then flags a full
         * rebuild through updateSettings.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
        {
            // update global settings
            Globals.mSnowflakesToMake = mPrefs.getInt(Globals.SNOWFLAKE_COUNT, Globals.mSnowFlakeCountDefault);
            // Stores whether the new speed differs from the previous one.
            mbAnimationSpeedsNeedUpdated = setAnimationSpeed(mPrefs.getString(Globals.ANIMATION_SPEED, null));
            Globals.mTouchAddsSnowflakes = mPrefs.getBoolean(Globals.TOUCH_ADDS_SNOWFLAKES, Globals.mTouchAddsSnowflakes);

            // update settings with new params
            updateSettings();
        }

        /**
         * Maps a localized speed label from resources to a Globals speed constant, writes it to
         * Globals.mAnimationSpeed, and returns whether it differs from the old value. A null label
         * returns false and leaves the speed untouched; a label that matches none of the five
         * strings falls back to MEDIUM_SPEED.
         */
        public boolean setAnimationSpeed(String type)
        {
            boolean changed = false;
            if (type == null)
                return changed;

            float newVal = Globals.MEDIUM_SPEED;

            if (type.equals(getResources().getString(R.string.paused)))
                newVal = Globals.PAUSED_SPEED;
            else if (type.equals(getResources().getString(R.string.slow)))
                newVal = Globals.SLOW_SPEED;
            else if (type.equals(getResources().getString(R.string.medium)))
                newVal = Globals.MEDIUM_SPEED;
            else if (type.equals(getResources().getString(R.string.fast)))
                newVal = Globals.FAST_SPEED;
            else if (type.equals(getResources().getString(R.string.very_fast)))
                newVal = Globals.VERY_FAST_SPEED;

            // Exact float comparison is enough here, because both sides are always one of the
            // Globals constants once set.
            if (Globals.mAnimationSpeed != newVal)
            {
                changed = true;
            }

            Globals.mAnimationSpeed = newVal;
            return changed;
        }

    }// end engine

    /**
     * Runs on the GL thread and does all drawing. It reads and writes the engine's fields
     * directly, and mNeedsInitialized and mSettingsUpdated carry requests from the engine's
     * callbacks into the next frame.
     */
    class ParallaxRenderer implements GLSurface.Renderer
    {

        private ParallaxEngine mEngine;
        /**
         * Time of the previous frame from elapsedRealtime. It is zero before the first frame, so
         * the first elapsed value is clamped to 0.1.
         */
        private long mLastTime;
        GLImageObject mObjModelTest;

        public ParallaxRenderer(ParallaxEngine engine)
        {
            mEngine = engine;
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
            // A new context loses the old textures, so the next frame must reinitialize.
            mEngine.mNeedsInitialized = true;
        }

        /**
         * Sets an orthographic projection in pixels with the origin at the top-left and y pointing
         * down, stores the screen size, and flags reinitialization. All of this is skipped while
         * the wallpaper is paused.
         */
        public void onSurfaceChanged(GL10 gl, int width, int height)
        {
            if (!mEngine.isPaused())
            {
                gl.glViewport(0, 0, width, height);
                gl.glMatrixMode(GL10.GL_PROJECTION);
                gl.glLoadIdentity();
                gl.glOrthof(0f, width, 0f, height, -100f, 100f);
                // Translate, then scale: a vertex at y 0 is scaled to 0 and then moved to height,
                // the top of the ortho range, and a vertex at y height ends at 0, the bottom.
                gl.glTranslatef(0, height, 0f);

                // flip y axis down for easier layout and drawing
                gl.glScalef(1f, -1f, 1f);

                gl.glMatrixMode(GL10.GL_MODELVIEW);
                gl.glLoadIdentity();

                // With face culling off, quad winding does not matter, including after the y flip
                // reverses it.
                gl.glDisable(GL10.GL_CULL_FACE);

                // store the screen size
                mEngine.refreshScreenMetrics(width, height);
                // World bounds now reflect the new size, so the next frame lays out against it.
                mEngine.mNeedsInitialized = true;
            }
            else
            {
                Log.d(TAG, "Wallpaper is paused. ignoring onSurfaceChanged");
            }

        }

        RectF tempRect = new RectF();
        /**
         * Each frame initializes if flagged, may spawn a touch flake, steps every image, uploads
         * and draws every GLImageObject at the current view offset, then advances animations with
         * the elapsed time capped at 0.1 seconds.
         */
        public void onDrawFrame(GL10 gl)
        {
            int i;
            // There are two init paths. Restore keeps the existing images and vertex data and only
            // regenerates textures from cached bitmaps; rebuild reloads everything. Restore needs
            // settings to be unchanged and a non-empty image list, so the first frame always
            // rebuilds.
            if (mEngine.mNeedsInitialized)
            {
                // let the TextureManager know about the changing gl context
                ParallaxWallpaper.this.mTextureMgr.setGLContext(gl);

                // if we've already built the textures and vertex buffers, but just need to restore
                // them
                // (because of pause/reset) then redo just the textures and re-layout and
                // re-create animations
                if (mEngine.mSettingsUpdated == false && mEngine.mvParallaxImages != null && mEngine.mvParallaxImages.size() > 0)
                {
                    // The old texture ids belong to the lost context, so they are deleted and
                    // recreated before the images are rebound.
                    ParallaxWallpaper.this.mTextureMgr.deleteTextures();
                    // Regenerate only textures
                    ParallaxWallpaper.this.mTextureMgr.loadCachedBitmapsToTextures();
                    // and update GLImageObjects with new texture id's
                    for (i = 0; i < mEngine.mvParallaxImages.size(); i++)
                    {
                        // Each image's object gets its texture's new id; because objects are
                        // shared, the same object may be set several times with the same id.
                        TextureManager.TextureInfo textureInf = ParallaxWallpaper.this.mTextureMgr.getTextureInfo(mEngine.mvParallaxImages.elementAt(i)
                                                                                                            .getResourceId());
                        if (textureInf != null)
                            mEngine.mvParallaxImages.elementAt(i).mImageObject.setTextureID(textureInf.getTextureId());
                        else
                        {
                            // Images whose texture did not come back are dropped, and i steps back
                            // so the element that slid into this slot is not skipped.
                            mEngine.mvParallaxImages.removeElementAt(i);
                            i--;
                        }
                    }

                    // re-layout the parallax images
                    mEngine.layoutParallaxImages();


                    // re-create animations
                    mEngine.setupAnimations(false);

                    // mSettingsUpdated is already false on this path, so only this flag needs
                    // clearing.
                    mEngine.mNeedsInitialized = false;
                }
                else
                {
                    // settings have been updated so we have to regenerate vertices
                    ParallaxWallpaper.this.mTextureMgr.deleteTextures();
                    // Creates fresh image and object lists; saved tree coordinates survive, so
                    // layout puts the trees where they were before.
                    mEngine.loadParallaxImages();
                    int glObjectsToDraw = mEngine.mvGLImageObjects.size();
                    for (i = 0; i < glObjectsToDraw; i++)
                    {
                        GLImageObject glVerticesObj = mEngine.mvGLImageObjects.elementAt(i);
                        // Buffers are allocated only after every image has added its vertices, so
                        // each buffer holds all the quads of its texture.
                        glVerticesObj.allocateFloatBuffers();
                    }

                    // Layout runs on the fresh images, using the screen size from the last
                    // onSurfaceChanged.
                    mEngine.layoutParallaxImages();

                    // clear all animates from the animate manager since we are allocating new objects
                    AnimateManager.getInstance().clearAllAnimates();

                    // re-create animations
                    mEngine.setupAnimations(true);

                    // Both flags clear together, so later frames skip initialization until a
                    // callback sets them again.
                    mEngine.mNeedsInitialized = false;
                    mEngine.mSettingsUpdated = false;
                }
            } // end initializing textures //

            if (Globals.mTouchAddsSnowflakes && !mEngine.mTouchRect.isEmpty())
            {
                // While a finger stays down and the preference allows it, every drawn frame adds
                // another flake.
                mEngine.createBigSnowflake(mEngine.mTouchRect.left, mEngine.mTouchRect.top);
            }

            long now = SystemClock.elapsedRealtime();
            // 16 ms between frames gives 0.016, while a 2 second gap after idling gives 0.1, so
            // animations never jump more than a tenth of a second at once.
            float ellapsed = Math.min(0.1f, (float) (now - mLastTime) / 1000f);
            mLastTime = now;

            // The clear is opaque black; the background tile covers it wherever it is drawn.
            gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

            // Setup for drawing
            gl.glEnable(GL10.GL_BLEND);
            // Source factor ONE with ONE_MINUS_SRC_ALPHA expects texture colors already multiplied
            // by their alpha.
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

            // Step through each of the images and update its position for this frame
            for (i = 0; i < mEngine.mvParallaxImages.size(); i++)
            {
                ParallaxImage currentImage = mEngine.mvParallaxImages.elementAt(i);
                // Images step before their objects' buffers are refreshed, so this frame draws the
                // new positions.
                currentImage.step();
            }

            // loop through our generated texture->GLImageObjects and draw all of the images
            int glObjectsToDraw = mEngine.mvGLImageObjects.size();
            // Vertex arrays are enabled once around the whole draw loop and disabled after it.
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

            for (i = 0; i < glObjectsToDraw; i++)
            {
                GLImageObject glVerticesObj = mEngine.mvGLImageObjects.elementAt(i);
                // Each object is refreshed from its images and then drawn with the view offset;
                // list order is draw order, with the background first.
                glVerticesObj.updateFloatBuffers();
                glVerticesObj.draw((GL11) gl, mEngine.getViewOffset());
            }

            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

            // advance animations and keep rendering while any are running
            boolean animationUpdated = AnimateManager.getInstance().update(ellapsed);
            // In render-when-dirty mode this keeps frames coming only while AnimateManager reports
            // running animations; once they stop, drawing waits for the next touch or offset
            // change.
            if (animationUpdated)
                mEngine.mGLSurface.requestRender();
        }

        /** Called when the engine is paused. */
        public void onPause(GL10 gl)
        {
        }
    }

}
