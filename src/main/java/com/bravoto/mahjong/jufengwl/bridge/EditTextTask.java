/*
 * Runnable that delivers text fixed when it was built, so later edits to the field do not change
 * what the native view receives.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import com.bravoto.mahjong.jufengwl.MainGLSurfaceView;

/**
 * Hands the edit box's text to the engine, on the GL thread.
 */
public class EditTextTask implements Runnable {
	private final MainGLSurfaceView view;
	private final String text;

	public EditTextTask(MainGLSurfaceView view, String text) {
		this.view = view;
		this.text = text;
	}

	@Override
	public void run() {
		MainGLSurfaceView.getNativeView(view).editTextContent(text);
	}
}
