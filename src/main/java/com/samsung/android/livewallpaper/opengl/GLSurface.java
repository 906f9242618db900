/*
 * Callers and the holder's callbacks only set flags under this object's monitor and call
 * notifyAll, and guardedRun on the one thread started by setRenderer reads those flags to decide
 * what to do next. Each pass through its loop either pauses (drops surface and context), drops a
 * lost surface, or makes whatever context or surface is missing and draws one frame. Every
 * renderer callback and EGL call runs on that thread. onDestroy stops the thread and waits for it
 * to finish.
 */
package com.samsung.android.livewallpaper.opengl;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * What a GLSurfaceView does, for the SurfaceHolder of a wallpaper engine: it follows the holder's
 * surface, and its own thread makes the EGL context and calls the renderer, created, then changed,
 * then a frame each time one is requested (or continuously). onPause gives the context up, so the
 * renderer gets a new one, and reloads, on onResume.
 */
public class GLSurface implements SurfaceHolder.Callback {

	/**
	 * All methods run on the render thread. onPause gets the gl of the context about to be
	 * destroyed, and it is never null there, because a pause is acted on only while a context
	 * exists.
	 */
	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);

		void onPause(GL10 gl);
	}

	/**
	 * In this mode a frame is drawn only after requestRender, surfaceChanged or onResume has set
	 * mbRequestRender.
	 */
	public static final int RENDERMODE_WHEN_DIRTY = 0;
	public static final int RENDERMODE_CONTINUOUSLY = 1;

	private final SurfaceHolder mHolder;
	private Renderer mRenderer;
	private Thread mGLThread;

	// Guarded by this; the render thread waits on this for a change.
	private int mRenderMode = RENDERMODE_CONTINUOUSLY;
	/**
	 * Starts true, so the first frame is drawn once a sized surface exists, even in
	 * RENDERMODE_WHEN_DIRTY.
	 */
	private boolean mbRequestRender = true;
	private boolean mbHasSurface = false;
	private boolean mbSizeChanged = false;
	private boolean mbPaused = false;
	private boolean mbDone = false;
	/**
	 * Zero until surfaceChanged: the loop never draws with a zero size, so surfaceCreated alone
	 * does not start drawing.
	 */
	private int mWidth = 0;
	private int mHeight = 0;

	public GLSurface(SurfaceHolder holder) {
		mHolder = holder;
		mHolder.addCallback(this);
	}

	public void setRenderer(Renderer renderer) {
		mRenderer = renderer;
		// The renderer is assigned before start, so the new thread sees it.
		mGLThread = new Thread(new Runnable() {
			@Override
			public void run() {
				guardedRun();
			}
		}, "GLSurface");
		mGLThread.start();
	}

	public synchronized void setRenderMode(int renderMode) {
		mRenderMode = renderMode;
		notifyAll();
	}

	public synchronized void requestRender() {
		mbRequestRender = true;
		notifyAll();
	}

	public synchronized void onPause() {
		mbPaused = true;
		notifyAll();
	}

	public synchronized void onResume() {
		mbPaused = false;
		// Asks for a frame so that a context made again after a pause draws at once, even when
		// rendering only when dirty.
		mbRequestRender = true;
		notifyAll();
	}

	/** Ends the render thread, which gives up its surface and context first. */
	public void onDestroy() {
		synchronized (this) {
			mbDone = true;
			notifyAll();
		}
		try {
			mGLThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public synchronized void surfaceCreated(SurfaceHolder holder) {
		mbHasSurface = true;
		notifyAll();
	}

	@Override
	public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mWidth = width;
		mHeight = height;
		mbSizeChanged = true;
		mbRequestRender = true;
		notifyAll();
	}

	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag: the render thread notices and destroys the surface on its next
		// pass.
		mbHasSurface = false;
		notifyAll();
	}

	private void guardedRun() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		egl.eglInitialize(display, new int[2]);
		EGLConfig[] configs = new EGLConfig[1];
		// The attribute list asks for no minimum depth buffer, and only the first matching config
		// is kept.
		egl.eglChooseConfig(display, new int[] { EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_NONE }, configs, 1, new int[1]);
		EGLConfig config = configs[0];
		EGLContext context = EGL10.EGL_NO_CONTEXT;
		EGLSurface surface = EGL10.EGL_NO_SURFACE;
		GL10 gl = null;
		try {
			while (true) {
				boolean pause;
				boolean lost;
				boolean sizeChanged;
				int width;
				int height;
				synchronized (this) {
					while (true) {
						if (mbDone) {
							return;
						}
						// A pause counts only while a context exists, so a thread that is already
						// paused waits instead of spinning.
						pause = mbPaused && context != EGL10.EGL_NO_CONTEXT;
						lost = !mbHasSurface && surface != EGL10.EGL_NO_SURFACE;
						// Breaks out to pause, to drop a lost surface, or to draw: drawing needs
						// no pause, a surface, a non-zero size, and a request or continuous mode.
						if (pause || lost || (!mbPaused && mbHasSurface && mWidth > 0 && mHeight > 0
								&& (mbRequestRender || mRenderMode == RENDERMODE_CONTINUOUSLY))) {
							break;
						}
						wait();
					}
					sizeChanged = mbSizeChanged;
					width = mWidth;
					height = mHeight;
					// The size and render flags are consumed only on a drawing pass, so a pending
					// change survives a pause or lost pass and is handled on the next draw.
					if (!pause && !lost) {
						mbSizeChanged = false;
						mbRequestRender = false;
					}
				}
				if (pause || lost) {
					if (pause) {
						// Called while the context is still current, before releaseSurface unbinds
						// it.
						mRenderer.onPause(gl);
					}
					releaseSurface(egl, display, surface);
					surface = EGL10.EGL_NO_SURFACE;
					// A lost surface keeps the context and whatever the renderer loaded into it;
					// only a pause destroys it.
					if (pause) {
						egl.eglDestroyContext(display, context);
						context = EGL10.EGL_NO_CONTEXT;
					}
					continue;
				}
				if (context == EGL10.EGL_NO_CONTEXT) {
					context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
					gl = (GL10) context.getGL();
					surface = egl.eglCreateWindowSurface(display, config, mHolder, null);
					egl.eglMakeCurrent(display, surface, surface, context);
					mRenderer.onSurfaceCreated(gl, config);
					// A new context always gets onSurfaceChanged after onSurfaceCreated, whatever
					// mbSizeChanged said.
					sizeChanged = true;
				} else if (surface == EGL10.EGL_NO_SURFACE) {
					surface = egl.eglCreateWindowSurface(display, config, mHolder, null);
					egl.eglMakeCurrent(display, surface, surface, context);
					sizeChanged = true;
				}
				if (sizeChanged) {
					mRenderer.onSurfaceChanged(gl, width, height);
				}
				mRenderer.onDrawFrame(gl);
				egl.eglSwapBuffers(display, surface);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			releaseSurface(egl, display, surface);
			if (context != EGL10.EGL_NO_CONTEXT) {
				egl.eglDestroyContext(display, context);
			}
			egl.eglTerminate(display);
		}
	}

	private static void releaseSurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		if (surface != EGL10.EGL_NO_SURFACE) {
			// Unbinds before destroying, so the surface is not destroyed while it is current.
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(display, surface);
		}
	}
}
