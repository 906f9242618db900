/*
 * The tests build quads in GLImageObject through its public calls and read the resulting float
 * buffers back through the box helper. They check where each quad's 12 floats sit, how colours are
 * indexed, and what rotation does to the corners. The draw test reads the frame ended by
 * eglSwapBuffers through StandInGPU.lastFrame to check the parallax shift and skipping.
 */
package com.samsung.android.livewallpaper.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.RectF;

import com.samsung.android.livewallpaper.host.GLHostRunner;
import com.samsung.android.livewallpaper.host.StandInGPU;

import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The vertex rules that the engine's images rest on. */
@RunWith(GLHostRunner.class)
public class GLImageObjectTest {

    /**
     * JUnit makes a new instance per test, so each test gets an empty batch. Its parallax level of
     * 5 shifts it one to one with the view offset.
     */
    GLImageObject mQuads = new GLImageObject(GLImageObject.EType.kEnumTriangle, 7, true, 5f, true, true, false);

    /** Left, top, right and bottom of the 6 vertices from index on. */
    static RectF box(FloatBuffer buffer, int index) {
        // Starts as the empty box at the first vertex and grows to cover all 6.
        RectF box = new RectF(buffer.get(index), buffer.get(index + 1), buffer.get(index), buffer.get(index + 1));
        for (int i = index; i < index + 12; i += 2) {
            box.set(Math.min(box.left, buffer.get(i)), Math.min(box.top, buffer.get(i + 1)), Math.max(box.right, buffer.get(i)),
                    Math.max(box.bottom, buffer.get(i + 1)));
        }
        return box;
    }

    @Test
    public void quadsTakeTwelveFloatsAndRemovalClosesTheGap() {
        // Each quad adds 6 vertices of 2 floats, so the first position floats fall at 0, 12 and
        // 24.
        assertEquals(0, mQuads.addTriangleQuad(10, 10, 1f, 1f));
        assertEquals(12, mQuads.addTriangleQuad(20, 20, 1f, 1f));
        assertEquals(24, mQuads.addTriangleQuad(30, 30, 2f, 0.5f));
        mQuads.allocateFloatBuffers();
        assertEquals(new RectF(0, 0, 2f, 0.5f), box(mQuads.mTexCoordsBuffer, 24));

        // Passing -1 keeps the third quad's texture coordinates while moving its corners.
        mQuads.updateTriangleQuad(24, new RectF(100, 200, 130, 230), -1, -1);
        // Removing the middle quad moves the third down to index 12, carrying its positions and
        // texture coordinates with it.
        mQuads.removeTriangleQuad(12);
        mQuads.updateFloatBuffers();

        // The buffer keeps its capacity of 36, but fill leaves the limit at the 24 floats of two
        // quads.
        assertEquals(24, mQuads.mVerticesBuffer.limit());
        assertEquals(new RectF(100, 200, 130, 230), box(mQuads.mVerticesBuffer, 12));
        assertEquals(new RectF(0, 0, 2f, 0.5f), box(mQuads.mTexCoordsBuffer, 12));
        // a quad added later lands after the others and the buffers grow to hold it
        assertEquals(24, mQuads.addTriangleQuad(5, 5, 1f, 1f));
        mQuads.updateFloatBuffers();
        assertEquals(36, mQuads.mVerticesBuffer.limit());
    }

    @Test
    public void colourAtTwiceTheIndexColoursTheWholeQuad() {
        mQuads.addTriangleQuad(10, 10, 1f, 1f);
        int second = mQuads.addTriangleQuad(10, 10, 1f, 1f);
        // Colour floats are twice the position index, so second (12) maps to floats 24 to 47.
        mQuads.updateColor(second * 2, 0.5f, 0.5f, 0.5f, 0.5f);
        mQuads.allocateFloatBuffers();

        FloatBuffer colours = mQuads.mColorsBuffer;
        // Two quads of 6 vertices with 4 colour floats each make 48, and the first quad keeps its
        // white opaque default.
        assertEquals(48, colours.limit());
        for (int i = 0; i < 24; i++) {
            assertEquals(1f, colours.get(i), 0f);
            assertEquals(0.5f, colours.get(24 + i), 0f);
        }
    }

    @Test
    public void rotationTurnsTheQuadAboutItsCentre() {
        mQuads.addTriangleQuad(10, 10, 1f, 1f);
        // A 20 by 10 quad with its centre at (10, 5).
        mQuads.updateTriangleQuad(0, new RectF(0, 0, 20, 10), -1, -1);
        mQuads.addRotation(0, 0f, 0f, 45f);
        // The two 45 degree turns add up to 90. Offsets dx of ±10 and dy of ±5 map to x = 10 - dy
        // in 5..15 and y = 5 + dx in -5..15.
        mQuads.addRotation(0, 0f, 0f, 45f);
        mQuads.rotateTriangleQuad(0);
        mQuads.allocateFloatBuffers();
        RectF turned = box(mQuads.mVerticesBuffer, 0);
        assertEquals(5f, turned.left, 1e-4f);
        assertEquals(-5f, turned.top, 1e-4f);
        assertEquals(15f, turned.right, 1e-4f);
        assertEquals(15f, turned.bottom, 1e-4f);

        // tipped 60 degrees about x (on top of the 90 about z): its height halves, now across
        mQuads.updateTriangleQuad(0, new RectF(0, 0, 20, 10), -1, -1);
        mQuads.addRotation(0, 60f, 0f, 0f);
        mQuads.rotateTriangleQuad(0);
        mQuads.updateFloatBuffers();
        RectF tipped = box(mQuads.mVerticesBuffer, 0);
        assertEquals(7.5f, tipped.left, 1e-4f);
        assertEquals(12.5f, tipped.right, 1e-4f);
        assertEquals(20f, tipped.height(), 1e-4f);
    }

    @Test
    public void drawShiftsByParallaxLevelAndKeepsItToItself() {
        StandInGPU.reset();
        StandInGPU.release();
        EGL10 egl = StandInGPU.egl();
        GL11 gl = (GL11) egl.eglCreateContext(null, null, null, null).getGL();
        GLImageObject far = new GLImageObject(GLImageObject.EType.kEnumTriangle, 3, false, 1f, true, true, false);
        far.addTriangleQuad(10, 10, 1f, 1f);
        far.allocateFloatBuffers();
        mQuads.addTriangleQuad(10, 10, 1f, 1f);
        mQuads.allocateFloatBuffers();
        GLImageObject hidden = new GLImageObject(GLImageObject.EType.kEnumTriangle, 9, true, 3f, true, true, false);
        hidden.addTriangleQuad(10, 10, 1f, 1f);
        hidden.allocateFloatBuffers();
        hidden.setVisibility(false);

        gl.glMatrixMode(GL11.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Level 5 with offset 1000 shifts by -1000. The far batch at level 1 shifts by 1000 / 5 =
        // 200. The hidden batch is skipped, which leaves three draws.
        mQuads.draw(gl, 1000);
        far.draw(gl, 1000);
        hidden.draw(gl, 1000);
        // A shift of 0 on this last draw shows the earlier translations were popped, not
        // accumulated.
        mQuads.draw(gl, 0);
        egl.eglSwapBuffers(null, null);

        List<StandInGPU.Draw> draws = StandInGPU.lastFrame();
        assertEquals(3, draws.size());
        assertEquals(-1000f, draws.get(0).shiftX, 0f);
        assertEquals(-200f, draws.get(1).shiftX, 0f);
        assertFalse(draws.get(1).blend);
        assertEquals(0f, draws.get(2).shiftX, 0f);
        assertEquals(6, draws.get(2).vertices);
    }
}
