/*
 * Runnable that resumes the native view and then clears the view's paused flag; if onResume
 * throws, the flag stays set.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import com.bravoto.mahjong.jufengwl.MainGLSurfaceView;

/**
 * The engine resumes first; only then does the view take input again.
 */
public class ResumeTask implements Runnable {
	private final MainGLSurfaceView view;

	public ResumeTask(MainGLSurfaceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		MainGLSurfaceView.getNativeView(view).onResume();
		MainGLSurfaceView.setPaused(view, false);
	}
}
