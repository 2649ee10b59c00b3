/*
 * Runnable that tells the native view to pause; unlike ResumeTask it leaves the view's paused flag
 * alone.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import com.bravoto.mahjong.jufengwl.MainGLSurfaceView;

public class PauseTask implements Runnable {
	private final MainGLSurfaceView view;

	public PauseTask(MainGLSurfaceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		MainGLSurfaceView.getNativeView(view).onPause();
	}
}
