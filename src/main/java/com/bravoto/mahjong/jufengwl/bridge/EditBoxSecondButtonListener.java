/*
 * Click handler that hides the keyboard and closes the dialog through cancel rather than dismiss,
 * so any cancel listener on the dialog also runs.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import android.view.View;

import com.bravoto.mahjong.jufengwl.EditBoxDialog;

/**
 * The cancel button: the box closes and no text is sent.
 */
public class EditBoxSecondButtonListener implements View.OnClickListener {
	private final EditBoxDialog dialog;

	public EditBoxSecondButtonListener(EditBoxDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		EditBoxDialog.hideKeyboard(dialog);
		dialog.cancel();
	}
}
