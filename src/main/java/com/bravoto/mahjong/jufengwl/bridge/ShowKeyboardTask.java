/*
 * Runnable that focuses the dialog's field before showing the keyboard, so the keyboard opens for
 * that field.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import com.bravoto.mahjong.jufengwl.EditBoxDialog;

public class ShowKeyboardTask implements Runnable {
	private final EditBoxDialog dialog;

	public ShowKeyboardTask(EditBoxDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		EditBoxDialog.getEditText(dialog).requestFocus();
		EditBoxDialog.showKeyboard(dialog);
	}
}
