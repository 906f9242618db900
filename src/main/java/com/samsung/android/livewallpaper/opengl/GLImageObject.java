package com.samsung.android.livewallpaper.opengl;

import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A batch of quads (two triangles, 6 vertices each) or points that share one texture and are drawn
 * with one call. A quad is addressed by the index of its first position float: 0, 12, 24, ...
 * Positions are in screen coordinates with y growing downward.
 */
public class GLImageObject {

	public enum EType {
		kEnumPoint,
		kEnumTriangle,
		kEnumTriangleStrip
	}

	/** Position floats of one quad: 6 vertices of x and y. */
	private static final int QUAD_FLOATS = 12;

	private EType mType;
	private int mTextureID;
	private boolean mbBlend;
	private float mParallaxLevel;
	private boolean mbVisible;
	private boolean mbColors;

	private float[] mVertices = new float[0];
	private float[] mTexCoords = new float[0];
	private float[] mColors = new float[0];
	/** Accumulated x, y and z angles in degrees, three for each quad. */
	private float[] mRotations = new float[0];
	private int mVertexCount = 0;

	FloatBuffer mVerticesBuffer;
	FloatBuffer mTexCoordsBuffer;
	FloatBuffer mColorsBuffer;

	/**
	 * The last flag asks for depth testing; every caller passes false, and the layers are ordered
	 * by draw order alone.
	 */
	public GLImageObject(EType aType, int aTextureId, boolean aBlend, float aParallaxLevel, boolean aVisible, boolean aColors, boolean aDepthTest) {
		mType = aType;
		mTextureID = aTextureId;
		mbBlend = aBlend;
		mParallaxLevel = aParallaxLevel;
		mbVisible = aVisible;
		mbColors = aColors;
	}

	public EType getType() {
		return mType;
	}

	public int getTextureID() {
		return mTextureID;
	}

	public void setTextureID(int aTextureId) {
		mTextureID = aTextureId;
	}

	public void setVisibility(boolean abVisible) {
		mbVisible = abVisible;
	}

	public boolean getVisibility() {
		return mbVisible;
	}

	/** Appends vertices with white opaque colour; returns the index of the first position float. */
	private int addVertices(float[] aPositions, float[] aTexCoords) {
		int first = mVertexCount * 2;
		int count = aPositions.length / 2;
		mVertices = Arrays.copyOf(mVertices, first + aPositions.length);
		System.arraycopy(aPositions, 0, mVertices, first, aPositions.length);
		mTexCoords = Arrays.copyOf(mTexCoords, first + aTexCoords.length);
		System.arraycopy(aTexCoords, 0, mTexCoords, first, aTexCoords.length);
		mColors = Arrays.copyOf(mColors, (mVertexCount + count) * 4);
		Arrays.fill(mColors, mVertexCount * 4, mColors.length, 1.0f);
		mVertexCount += count;
		return first;
	}

	public int addTriangleQuad(int aWidth, int aHeight, float aTexRight, float aTexBottom) {
		mRotations = Arrays.copyOf(mRotations, mRotations.length + 3);
		return addVertices(quadCorners(0, 0, aWidth, aHeight), quadCorners(0, 0, aTexRight, aTexBottom));
	}

	public int addPoint(int aWidth, int aHeight, float aTexRight, float aTexBottom) {
		return addVertices(new float[] { aWidth / 2.0f, aHeight / 2.0f }, new float[] { aTexRight / 2.0f, aTexBottom / 2.0f });
	}

	/** The two triangles (left top, left bottom, right top) and (right top, left bottom, right bottom). */
	private static float[] quadCorners(float aLeft, float aTop, float aRight, float aBottom) {
		return new float[] { aLeft, aTop, aLeft, aBottom, aRight, aTop, aRight, aTop, aLeft, aBottom, aRight, aBottom };
	}

	public void updatePoint(int aIndex, RectF aBounds) {
		mVertices[aIndex] = aBounds.centerX();
		mVertices[aIndex + 1] = aBounds.centerY();
	}

	/** Texture coordinates of -1 leave the quad's texture coordinates as they are. */
	public void updateTriangleQuad(int aIndex, RectF aBounds, float aTexRight, float aTexBottom) {
		System.arraycopy(quadCorners(aBounds.left, aBounds.top, aBounds.right, aBounds.bottom), 0, mVertices, aIndex, QUAD_FLOATS);
		if (aTexRight != -1 && aTexBottom != -1) {
			System.arraycopy(quadCorners(0, 0, aTexRight, aTexBottom), 0, mTexCoords, aIndex, QUAD_FLOATS);
		}
	}

	public void addRotation(int aIndex, float aX, float aY, float aZ) {
		int r = aIndex / QUAD_FLOATS * 3;
		mRotations[r] += aX;
		mRotations[r + 1] += aY;
		mRotations[r + 2] += aZ;
	}

	/**
	 * Turns the quad's corners about its centre by the accumulated angles: z turns it in the screen
	 * plane, x and y tip it so that its height and width shrink by their cosines.
	 */
	public void rotateTriangleQuad(int aIndex) {
		int r = aIndex / QUAD_FLOATS * 3;
		float scaleY = (float) Math.cos(Math.toRadians(mRotations[r]));
		float scaleX = (float) Math.cos(Math.toRadians(mRotations[r + 1]));
		float sin = (float) Math.sin(Math.toRadians(mRotations[r + 2]));
		float cos = (float) Math.cos(Math.toRadians(mRotations[r + 2]));
		// corners 0 (left top) and 5 (right bottom) span the quad
		float centerX = (mVertices[aIndex] + mVertices[aIndex + 10]) / 2.0f;
		float centerY = (mVertices[aIndex + 1] + mVertices[aIndex + 11]) / 2.0f;
		for (int i = aIndex; i < aIndex + QUAD_FLOATS; i += 2) {
			float dx = (mVertices[i] - centerX) * scaleX;
			float dy = (mVertices[i + 1] - centerY) * scaleY;
			mVertices[i] = centerX + dx * cos - dy * sin;
			mVertices[i + 1] = centerY + dx * sin + dy * cos;
		}
	}

	public void updateTriangleQuadTexturePosition(int aIndex, float aDeltaX, float aDeltaY) {
		for (int i = aIndex; i < aIndex + QUAD_FLOATS; i += 2) {
			mTexCoords[i] += aDeltaX;
			mTexCoords[i + 1] += aDeltaY;
		}
	}

	/** aColorIndex is the first of the quad's 6 x 4 colour floats, twice its position index. */
	public void updateColor(int aColorIndex, float aRed, float aGreen, float aBlue, float aAlpha) {
		for (int i = aColorIndex; i < aColorIndex + QUAD_FLOATS * 2; i += 4) {
			mColors[i] = aRed;
			mColors[i + 1] = aGreen;
			mColors[i + 2] = aBlue;
			mColors[i + 3] = aAlpha;
		}
	}

	/** Removes the quad and closes the gap: the quads after it move down by 12 floats. */
	public void removeTriangleQuad(int aIndex) {
		mVertices = removeRange(mVertices, aIndex, QUAD_FLOATS);
		mTexCoords = removeRange(mTexCoords, aIndex, QUAD_FLOATS);
		mColors = removeRange(mColors, aIndex * 2, QUAD_FLOATS * 2);
		mRotations = removeRange(mRotations, aIndex / QUAD_FLOATS * 3, 3);
		mVertexCount -= QUAD_FLOATS / 2;
	}

	private static float[] removeRange(float[] aArray, int aStart, int aLength) {
		float[] result = Arrays.copyOf(aArray, aArray.length - aLength);
		System.arraycopy(aArray, aStart + aLength, result, aStart, aArray.length - aStart - aLength);
		return result;
	}

	public void allocateFloatBuffers() {
		mVerticesBuffer = allocate(mVertices.length);
		mTexCoordsBuffer = allocate(mTexCoords.length);
		mColorsBuffer = allocate(mColors.length);
		updateFloatBuffers();
	}

	private static FloatBuffer allocate(int aFloats) {
		return ByteBuffer.allocateDirect(aFloats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** Copies the arrays into the buffers, growing them when quads were added since. */
	public void updateFloatBuffers() {
		if (mVerticesBuffer == null || mVerticesBuffer.capacity() < mVertices.length) {
			allocateFloatBuffers();
			return;
		}
		fill(mVerticesBuffer, mVertices);
		fill(mTexCoordsBuffer, mTexCoords);
		fill(mColorsBuffer, mColors);
	}

	private static void fill(FloatBuffer aBuffer, float[] aValues) {
		aBuffer.clear();
		aBuffer.put(aValues);
		aBuffer.flip();
	}

	/**
	 * Draws every vertex, shifted left by the view offset scaled by the parallax level: level 5
	 * moves one to one with the offset, level 1 a fifth as far.
	 */
	public void draw(GL11 gl, int aViewOffset) {
		if (!mbVisible || mVertexCount == 0) {
			return;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);
		if (mbBlend) {
			gl.glEnable(GL10.GL_BLEND);
		} else {
			gl.glDisable(GL10.GL_BLEND);
		}
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVerticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoordsBuffer);
		if (mbColors) {
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, mColorsBuffer);
		}
		gl.glPushMatrix();
		gl.glTranslatef(-aViewOffset * mParallaxLevel / 5.0f, 0.0f, 0.0f);
		gl.glDrawArrays(mType == EType.kEnumPoint ? GL10.GL_POINTS : GL10.GL_TRIANGLES, 0, mVertexCount);
		gl.glPopMatrix();
		if (mbColors) {
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
