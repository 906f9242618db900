package com.samsung.android.livewallpaper.opengl;

import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

class ParticleSystem {

	private GLImageObject []mParticles;
	private RectF mParticleBounds;
	private int mRotation;

	/**
	 * Bounds are built from a bottom-left origin, with height added upward.
	 */
	ParticleSystem(int numParticles, int rotation, int left, int bottom, int width, int height) {
		mParticleBounds = new RectF(left,bottom,left+width,bottom+height);
		mRotation = rotation;
		mParticles = new GLImageObject[numParticles];
	}
	
	void drawParticleSystem(GL10 gl, int xTriggerOffset) {
		
	    //save the matrix; restored by glPopMatrix below
		gl.glPushMatrix();
		
        // Opaque white so the textures draw without tinting.
        gl.glColor4f(1.0f,1.0f,1.0f,1.0f);

        // Shifts the whole system opposite to the trigger offset.
        gl.glTranslatef(-xTriggerOffset, 0.0f, 0.0f);
		
		// The bounds' top holds the bottom given to the constructor: this moves to the system's
		// origin, then turns it in the screen plane about its centre.
		gl.glTranslatef(mParticleBounds.left, mParticleBounds.top, 0.0f);
		gl.glTranslatef(mParticleBounds.width() / 2, mParticleBounds.height() / 2, 0.0f);
		gl.glRotatef(mRotation, 0.0f, 0.0f, 1.0f);
		gl.glTranslatef(-mParticleBounds.width() / 2, -mParticleBounds.height() / 2, 0.0f);

		for(int i=0; i<mParticles.length; i++) {
            GLImageObject aParticle = mParticles[i];

            gl.glBindTexture(GL10.GL_TEXTURE_2D, aParticle.getTextureID());

            // Each particle is a four-vertex triangle strip of 2D float positions and texture
            // coordinates.
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, aParticle.mVerticesBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, aParticle.mTexCoordsBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		// Restores the matrix pushed above, so the translate and rotate do not leak into later
		// draws.
		gl.glPopMatrix();
	}
}
