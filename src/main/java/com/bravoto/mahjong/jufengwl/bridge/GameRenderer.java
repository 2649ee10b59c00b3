/*
 * Renderer on the GL thread that paces frames, then drains the touch and key lists the view fills
 * and replays them into the native view before drawing. The view's timestamp carries the start of
 * the last frame between calls, and the lists are copied and cleared under the view's lock so each
 * event is handed over once.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import android.opengl.GLSurfaceView;

import com.bravoto.mahjong.jufengwl.AndroidHelper;
import com.bravoto.mahjong.jufengwl.MainGLSurfaceView;
import com.bravoto.mahjong.jufengwl.MainGLSurfaceView.SFKeyEvent;
import com.bravoto.mahjong.jufengwl.MainGLSurfaceView.TouchEvent;
import com.bravoto.mahjong.jufengwl.NativeGLAppView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the surface and each frame to the native view, with the input queued since the last
 * frame, at no more than AndroidHelper.mGameFps frames a second.
 */
public class GameRenderer implements GLSurfaceView.Renderer {
	private final MainGLSurfaceView view;

	public GameRenderer(MainGLSurfaceView view) {
		this.view = view;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		MainGLSurfaceView.getNativeView(view).onSurfaceCreated(gl, config);
	}

	/**
	 * The engine's logical size becomes the view's touch scale; input flows from here on.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		NativeGLAppView nativeView = MainGLSurfaceView.getNativeView(view);
		int orientation = MainGLSurfaceView.getActivity(view).getResources().getConfiguration().orientation;
		nativeView.getRequiredLogicalSize(MainGLSurfaceView.getScale(view), orientation);
		nativeView.onSurfaceChanged(gl, width, height);
		MainGLSurfaceView.setInputEnabled(view, true);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// With mGameFps 30 the frame period is 1000 / 30 = 33 ms; if the last frame began at 1000
		// and it is now 1020, the thread sleeps 13 ms. mGameFps must not be 0.
		long wait = MainGLSurfaceView.getTimestamp(view) + 1000L / AndroidHelper.mGameFps - System.currentTimeMillis();
		if (wait > 0)
			AndroidHelper.sleep(wait);
		// Recorded after the sleep, so the next wait is measured from when this frame actually
		// began.
		MainGLSurfaceView.setTimestamp(view, System.currentTimeMillis());

		List<TouchEvent> touches;
		List<SFKeyEvent> keys;
		synchronized (view) {
			List<TouchEvent> touchEvents = MainGLSurfaceView.getTouchEvents(view);
			List<SFKeyEvent> keyEvents = MainGLSurfaceView.getKeyEvents(view);
			touches = new ArrayList<>(touchEvents);
			keys = new ArrayList<>(keyEvents);
			touchEvents.clear();
			keyEvents.clear();
		}

		NativeGLAppView nativeView = MainGLSurfaceView.getNativeView(view);
		// Touches go before keys; within each list the order of arrival is kept.
		for (TouchEvent e : touches) {
			nativeView.onTouchEvent(e.pointerCount, e.actions, e.xs, e.ys, e.pointerIds, e.time);
		}
		for (SFKeyEvent e : keys) {
			// Action 0 is a press; any other value is treated as a release.
			if (e.action == 0)
				nativeView.onKeyDown(e.keyCode);
			else
				nativeView.onKeyUp(e.keyCode);
		}
		nativeView.onDrawFrame(gl);
	}
}
