/*
 * Keeps the dialog's settings from construction and creates a fresh EditBoxDialog on each run,
 * attached to MainGLSurfaceView.getInstance() at that moment.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import com.bravoto.mahjong.jufengwl.EditBoxDialog;
import com.bravoto.mahjong.jufengwl.MainGLSurfaceView;

/**
 * Opens the edit box over the game's view, on the UI thread.
 */
public class ShowEditBoxTask implements Runnable {
	private final String title;
	private final String text;
	private final int maxLength;
	private final int inputType;

	public ShowEditBoxTask(String title, String text, int maxLength, int inputType) {
		this.title = title;
		this.text = text;
		this.maxLength = maxLength;
		this.inputType = inputType;
	}

	@Override
	public void run() {
		// The dialog takes inputType before maxLength, the reverse of this constructor's order.
		new EditBoxDialog(MainGLSurfaceView.getInstance(), title, text, inputType, maxLength).show();
	}
}
