/*
 * Click handler that confirms the edit box; EditorActionListener also calls it for the keyboard's
 * Done action.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import android.view.View;

import com.bravoto.mahjong.jufengwl.EditBoxDialog;

/**
 * The confirm button: the field's text goes to the game, and the box closes.
 */
public class EditBoxFirstButtonListener implements View.OnClickListener {
	private final EditBoxDialog dialog;

	public EditBoxFirstButtonListener(EditBoxDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String text = EditBoxDialog.getEditText(dialog).getText().toString();
		// The text is handed over before the box is dismissed, so it is read while the field still
		// holds it.
		EditBoxDialog.getGlSurfaceView(dialog).updateEditTextResult(text);
		EditBoxDialog.hideKeyboard(dialog);
		dialog.dismiss();
	}
}
