/*
 * Represents one drawable item, a point or a textured quad at a slot in a shared GLImageObject,
 * and moves it with Animate objects registered with AnimateManager. Each set...AnimationOn method
 * replaces the item's animations, using random values from Globals. step, called each frame,
 * copies the current animation values into mImageBounds and rewrites the vertices only when the
 * position changed. An item marked one-time listens to its vertical leaf animation and, when that
 * ends, asks each DeleteRequestListener to delete it; destroy frees the slot and unregisters the
 * animations.
 */
package com.samsung.android.livewallpaper.parallaxfall;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.livewallpaper.opengl.Animate;
import com.samsung.android.livewallpaper.opengl.AnimateListener;
import com.samsung.android.livewallpaper.opengl.AnimateManager;
import com.samsung.android.livewallpaper.opengl.GLImageObject;

import java.util.Vector;

/**
 * Implements AnimateListener only to react to AnimationEnded; the other callbacks are empty.
 */
class ParallaxImage implements AnimateListener {
    /**
     * Listeners are compared by identity on add, so the same listener is stored at most once.
     */
    private Vector<DeleteRequestListener> mDeleteRequestListeners = new Vector<>();
    /**
     * Start of this item's vertices in mImageObject; step logs an error when it is negative but
     * still uses it.
     */
    public int mVertexIndex;
    GLImageObject mImageObject;
    private Animate mWindowAnimateAlpha;
    private Animate mCloudAnimateX = null;
    private Animate mSunAnimateX = null;
    private Animate mLeafAnimateY = null;
    private Animate mLeafAnimateX = null;
    /**
     * When true, setLeafAnimationOn registers this item on the vertical animation so that its end
     * triggers a delete request.
     */
    private boolean mAnimateObjectOneTime = false;
    private boolean mbRotationOn = false;
    private float mRotationRateX = 0.0f;
    private float mRotationRateY = 0.0f;
    private float mRotationRateZ = 0.0f;
    private float mTextureTranslateX = 0.0f;
    private float mTextureTranslateY = 0.0f;
    /**
     * Set only when a translate rate is positive; see setTextureTranslateRate.
     */
    private boolean mbTextureTranslationOn = false;
    private boolean mbFirstFrame = true;
    /**
     * Starts true along with mbFirstFrame so the first step always writes the vertices; afterwards
     * only setImagePos sets it, and only when the position really changes.
     */
    private boolean mbChangedPos = true;
    private RectF mImageBounds = new RectF();
    /**
     * Divides leaf animation durations, so a higher level gives a smaller duration value.
     */
    private float mParallaxLevel = 1.0f;
    private int mResourceId;

    public interface DeleteRequestListener {
        boolean RequestDeletion(ParallaxImage parallaxImage);
    }

    /**
     * Width and height are added to x and y to form the right and bottom edges of the bounds; the
     * item starts with no animations.
     */
    ParallaxImage(float aX, float aY, float aW, float aH, float aParallaxAmount, GLImageObject aObject, int aVertexStart, int aResourceId) {
        this.mVertexIndex = aVertexStart;
        this.mImageObject = aObject;
        this.mImageBounds.set(aX, aY, aX + aW, aY + aH);
        this.mResourceId = aResourceId;
        this.mParallaxLevel = aParallaxAmount;
    }

    /**
     * Frees the quad slot first, then unregisters every animation.
     */
    public void destroy() {
        if (this.mImageObject != null) {
            this.mImageObject.removeTriangleQuad(this.mVertexIndex);
        }
        destroyAnimations();
    }

    /**
     * Unregisters each animation from AnimateManager and clears its field, so step stops applying
     * it and a later set...On call starts from empty.
     */
    public void destroyAnimations() {
        if (this.mLeafAnimateY != null) {
            AnimateManager.getInstance().removeAnimate(this.mLeafAnimateY);
            this.mLeafAnimateY = null;
        }
        if (this.mLeafAnimateX != null) {
            AnimateManager.getInstance().removeAnimate(this.mLeafAnimateX);
            this.mLeafAnimateX = null;
        }
        if (this.mSunAnimateX != null) {
            AnimateManager.getInstance().removeAnimate(this.mSunAnimateX);
            this.mSunAnimateX = null;
        }
        if (this.mCloudAnimateX != null) {
            AnimateManager.getInstance().removeAnimate(this.mCloudAnimateX);
            this.mCloudAnimateX = null;
        }
        if (this.mWindowAnimateAlpha != null) {
            AnimateManager.getInstance().removeAnimate(this.mWindowAnimateAlpha);
            this.mWindowAnimateAlpha = null;
        }
    }

    public void setWindowAnimateAlphaOn() {
        // Any previous animation is removed from AnimateManager first, so repeated calls replace
        // it rather than leave an extra one registered.
        if (this.mWindowAnimateAlpha != null) {
            AnimateManager.getInstance().removeAnimate(this.mWindowAnimateAlpha);
            this.mWindowAnimateAlpha = null;
        }
        // At paused speed no animation is created, so step leaves the colour as it is.
        if (Globals.mAnimationSpeed != Globals.PAUSED_SPEED) {
            // Alpha runs from 1.0 to 0.0 after a random delay of 0 to 10, and the fourth argument
            // equals the speed setting.
            this.mWindowAnimateAlpha = new Animate(1.0f, 0.0f, 0.0f, Globals.mAnimationSpeed * 1.0f, Animate.InterpolationType.ELinear, true, Globals.mRandomObj.nextFloat(0.0f, 10.0f), true);
            this.mWindowAnimateAlpha.startAnimation();
        }
    }

    public void setCloudAnimationOn() {
        if (this.mCloudAnimateX != null) {
            AnimateManager.getInstance().removeAnimate(this.mCloudAnimateX);
            this.mCloudAnimateX = null;
        }
        if (Globals.mAnimationSpeed != Globals.PAUSED_SPEED) {
            // Starts between four widths and one width left of the world and ends one width past
            // its right edge; the fourth argument is a random 300 to 600 times the speed, for
            // example 450 at medium speed.
            this.mCloudAnimateX = new Animate(Globals.mRandomObj.nextFloat((-this.mImageBounds.width()) * 4.0f, -this.mImageBounds.width()), Globals.mWorldBounds.width() + this.mImageBounds.width(), 0.0f, Globals.mAnimationSpeed * Globals.mRandomObj.nextFloat(300.0f, 600.0f), Animate.InterpolationType.ELinear, true, Globals.mRandomObj.nextFloat(0.0f, 5.0f), false);
            this.mCloudAnimateX.startAnimation();
        }
    }

    public void setSunAnimationOn() {
        if (this.mSunAnimateX != null) {
            AnimateManager.getInstance().removeAnimate(this.mSunAnimateX);
            this.mSunAnimateX = null;
        }
        if (Globals.mAnimationSpeed != Globals.PAUSED_SPEED) {
            // Spans from one width left of the world to one width past its right edge, with the
            // fourth argument at 1200 times the speed, for example 600 at fast speed.
            this.mSunAnimateX = new Animate(-this.mImageBounds.width(), Globals.mWorldBounds.width() + this.mImageBounds.width(), 0.0f, Globals.mAnimationSpeed * 1200.0f, Animate.InterpolationType.ELinear, true, Globals.mRandomObj.nextFloat(0.0f, 5.0f), false);
            this.mSunAnimateX.startAnimation();
        }
    }

    public void setLeafAnimationOn() {
        if (this.mLeafAnimateY != null) {
            AnimateManager.getInstance().removeAnimate(this.mLeafAnimateY);
            this.mLeafAnimateY = null;
        }
        if (this.mLeafAnimateX != null) {
            AnimateManager.getInstance().removeAnimate(this.mLeafAnimateX);
            this.mLeafAnimateX = null;
        }
        if (Globals.mAnimationSpeed != Globals.PAUSED_SPEED) {
            // For example, a random 100 at medium speed 1.0 and parallax level 2.0 gives 50; both
            // axes get this same value and the same delay.
            float aDurationSpeed = (Globals.mRandomObj.nextFloat(40.0f, 200.0f) * Globals.mAnimationSpeed) / this.mParallaxLevel;
            float aTimeDelay = Globals.mRandomObj.nextFloat(0.0f, 0.25f);
            // Starts anywhere from the top edge up to one world height above it, and ends one
            // image height below the bottom.
            float aStartPosY = Globals.mRandomObj.nextFloat(0.0f, -Globals.mWorldBounds.height());
            this.mLeafAnimateY = new Animate(aStartPosY, Globals.mWorldBounds.height() + this.mImageBounds.height(), 0.0f, aDurationSpeed, Animate.InterpolationType.EAccelerate, true, aTimeDelay, false);
            // Only the vertical animation gets the listener, so a single end event triggers the
            // delete request.
            if (isOneTimeAnimation()) {
                this.mLeafAnimateY.addAnimationListener(this);
            }
            this.mLeafAnimateY.startAnimation();
            float aStartPosX = Globals.mRandomObj.nextFloat(0.0f, Globals.mWorldBounds.width());
            // The horizontal end point drifts up to 400 to either side of the random start; for
            // example, a start of 200 ends between -200 and 600.
            this.mLeafAnimateX = new Animate(aStartPosX, Globals.mRandomObj.nextFloat(aStartPosX - 400.0f, 400.0f + aStartPosX), 0.0f, aDurationSpeed, Animate.InterpolationType.EAccelerate, true, aTimeDelay, false);
            this.mLeafAnimateX.startAnimation();
        }
    }

    public int getResourceId() {
        return this.mResourceId;
    }

    /**
     * Returns the live bounds, not a copy; changing them directly moves the item without setting
     * mbChangedPos.
     */
    public RectF getBBox() {
        return this.mImageBounds;
    }

    public void setVisibility(boolean abIsVisible) {
        this.mImageObject.setVisibility(abIsVisible);
    }

    public boolean getVisibility() {
        return this.mImageObject.getVisibility();
    }

    public void setOneTimeAnimation(boolean aToSetOneTimeAnimation) {
        this.mAnimateObjectOneTime = aToSetOneTimeAnimation;
    }

    public boolean isOneTimeAnimation() {
        return this.mAnimateObjectOneTime;
    }

    public float getLevel() {
        return this.mParallaxLevel;
    }

    /**
     * Returns a new PointF on each call, so edits to it do not move the item.
     */
    public PointF getImagePos() {
        return new PointF(this.mImageBounds.left, this.mImageBounds.top);
    }

    /**
     * Marks the position as changed only when it differs, so an unchanged animation value does not
     * cause a vertex rewrite.
     */
    public void setImagePos(float aX, float aY) {
        if (this.mImageBounds.left != aX || this.mImageBounds.top != aY) {
            this.mImageBounds.offsetTo(aX, aY);
            this.mbChangedPos = true;
        }
    }

    /**
     * Turns rotation on; nothing in this class turns it off again.
     */
    public void setRotationRate(float aRotationRateX, float aRotationRateY, float aRotationRateZ) {
        this.mbRotationOn = true;
        this.mRotationRateX = aRotationRateX;
        this.mRotationRateY = aRotationRateY;
        this.mRotationRateZ = aRotationRateZ;
    }

    /**
     * A positive rate on either axis turns translation on, and zero or negative rates on both turn
     * it off; the rates are stored either way.
     */
    public void setTextureTranslateRate(float aTextureTranslateX, float aTextureTranslateY) {
        if (aTextureTranslateX > 0.0f || aTextureTranslateY > 0.0f) {
            this.mbTextureTranslationOn = true;
        } else {
            this.mbTextureTranslationOn = false;
        }
        this.mTextureTranslateX = aTextureTranslateX;
        this.mTextureTranslateY = aTextureTranslateY;
    }

    /**
     * Per-frame update: applies alpha, then position from the leaf, cloud and sun animations in
     * that order, so a later one overrides the x set by an earlier one; it then rewrites the
     * vertices if needed and shifts the texture.
     */
    public void step() {
        if (this.mVertexIndex < 0) {
            Log.e("ParallaxImage", "vertices weren't allocated");
        }
        if (this.mWindowAnimateAlpha != null) {
            float aNewAlpha = this.mWindowAnimateAlpha.getCurrentValue();
            // The colour offset is twice mVertexIndex, unlike the other vertex calls here.
            this.mImageObject.updateColor(this.mVertexIndex * 2, aNewAlpha, aNewAlpha, aNewAlpha, aNewAlpha);
        }
        // Position follows the leaf only while both axis animations exist.
        if (this.mLeafAnimateX != null && this.mLeafAnimateY != null) {
            setImagePos(this.mLeafAnimateX.getCurrentValue(), this.mLeafAnimateY.getCurrentValue());
        }
        if (this.mCloudAnimateX != null) {
            // Cloud and sun move only x and keep the current y.
            setImagePos(this.mCloudAnimateX.getCurrentValue(), getImagePos().y);
        }
        if (this.mSunAnimateX != null) {
            setImagePos(this.mSunAnimateX.getCurrentValue(), getImagePos().y);
        }
        if (this.mbChangedPos || this.mbFirstFrame) {
            if (this.mImageObject.getType() == GLImageObject.EType.kEnumPoint) {
                this.mImageObject.updatePoint(this.mVertexIndex, this.mImageBounds);
            } else if (this.mImageObject.getType() == GLImageObject.EType.kEnumTriangle) {
                this.mImageObject.updateTriangleQuad(this.mVertexIndex, this.mImageBounds, -1.0f, -1.0f);
                // Rotation is applied only on frames where the quad is rewritten, right after its
                // corners are reset from the bounds.
                if (this.mbRotationOn) {
                    this.mImageObject.addRotation(this.mVertexIndex, this.mRotationRateX, this.mRotationRateY, this.mRotationRateZ);
                    this.mImageObject.rotateTriangleQuad(this.mVertexIndex);
                }
            } else {
                Log.e("ParallaxImage", "Unknown OpenGL object type");
            }
            this.mbChangedPos = false;
            this.mbFirstFrame = false;
        }
        // Texture translation runs every frame, whether or not the position changed.
        if (this.mbTextureTranslationOn) {
            this.mImageObject.updateTriangleQuadTexturePosition(this.mVertexIndex, this.mTextureTranslateX, this.mTextureTranslateY);
        }
    }

    /**
     * Returns false without adding when this exact listener is already present.
     */
    public boolean addDeleteRequestListener(DeleteRequestListener aToAdd) {
        for (int i = 0; i < this.mDeleteRequestListeners.size(); i++) {
            DeleteRequestListener aCompareListener = this.mDeleteRequestListeners.get(i);
            if (aCompareListener == aToAdd) {
                return false;
            }
        }
        this.mDeleteRequestListeners.add(aToAdd);
        return true;
    }

    public boolean removeDeleteRequestListener(DeleteRequestListener aToRemove) {
        // Vector.remove matches by equals and returns whether an element was removed.
        return this.mDeleteRequestListeners.remove(aToRemove);
    }

    /**
     * Asks each listener in turn and only logs a warning when one declines; the item itself is not
     * destroyed here.
     */
    private void notifyDeleteRequest() {
        for (int i = 0; i < this.mDeleteRequestListeners.size(); i++) {
            DeleteRequestListener aTestListener = this.mDeleteRequestListeners.get(i);
            if (!aTestListener.RequestDeletion(this)) {
                Log.w("ParallaxImage", "snowflake was not removed");
            }
        }
    }

    @Override
    public void AnimationEnded(Animate aAnimate) {
        if (isOneTimeAnimation()) {
            notifyDeleteRequest();
        }
    }

    @Override
    public void AnimationUpdated(Animate aAnimate) {
    }

    @Override
    public void AnimationStarted(Animate aAnimate) {
    }

    @Override
    public void AnimationPaused(Animate aAnimate) {
    }

    @Override
    public void AnimationUnPaused(Animate aAnimate) {
    }
}
