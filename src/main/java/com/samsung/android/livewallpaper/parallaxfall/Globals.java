/*
 * Holds process-wide settings and shared state in static fields: preference keys and names,
 * animation speed multipliers, ranges for random snowflake alpha, rotation, scale and drift, one
 * shared random generator, and the world bounds that animations are measured against.
 */
package com.samsung.android.livewallpaper.parallaxfall;

import android.graphics.RectF;

import com.samsung.android.livewallpaper.utilities.Random2;

public class Globals {
    public static final String ANIMATION_SPEED = "animation_speed";
    /**
     * Speed values multiply animation durations in ParallaxImage, so a smaller value is faster,
     * and PAUSED_SPEED stops new animations from being created.
     */
    public static final float FAST_SPEED = 0.5f;
    public static final String IMAGE_TYPE = "image_type";
    public static final float MEDIUM_SPEED = 1.0f;
    public static final float PAUSED_SPEED = 0.0f;
    public static final String SHARED_PREFS_NAME = "parallax_settings";
    public static final float SLOW_SPEED = 2.0f;
    public static final String SNOWFLAKE_COUNT = "snowflake_count_key";
    public static final String SNOWFLAKE_TYPE = "snowflake_type";
    public static final String TOUCH_ADDS_SNOWFLAKES = "touch_adds_snowflakes";
    public static final float VERY_FAST_SPEED = 0.1f;
    public static final float mMaxScaleAmount = 0.1f;
    public static final float mMinScaleAmount = -0.1f;
    public static float mAnimationSpeed = 1.0f;
    public static SnowFlakeType mSnowflakeType = SnowFlakeType.ERandom;
    public static boolean mTouchAddsSnowflakes = false;
    public static boolean mWheelsSharingBitmap = true;
    public static int mMinAlphaAmount = 17;
    public static int mMaxAlphaAmount = 34;
    public static float mMinRotationAmount = -1.0f;
    public static float mMaxRotationAmount = 1.0f;
    public static boolean mRotationOff = false;
    public static float mMinScale = 0.2f;
    public static float mMaxScale = 1.0f;
    /**
     * Both ranges are computed once at class load, giving 0.8 and 17 with the defaults; later
     * changes to the min or max fields do not update them.
     */
    public static float mScaleRange = mMaxScale - mMinScale;
    public static float mAlphaRange = mMaxAlphaAmount - mMinAlphaAmount;
    public static int mMinSnowDrift = 0;
    public static int mMaxSnowDrift = 2;
    public static int mSnowFlakeCountDefault = 30;
    public static int mSnowflakesToMake = mSnowFlakeCountDefault;
    public static Random2 mRandomObj = new Random2();
    /**
     * Stays null until assigned; ParallaxImage reads its width and height when setting up
     * animations, so it must be set first.
     */
    public static RectF mWorldBounds = null;

    public enum SnowFlakeType {
        ERandom,
        EBlurry,
        ECartoon
    }
}
