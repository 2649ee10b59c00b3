/*
 * Editor-action handler for the edit box's field.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bravoto.mahjong.jufengwl.EditBoxDialog;

/**
 * The keyboard's Done action confirms the box, as the first button does; other actions are left
 * to the field.
 */
public class EditorActionListener implements TextView.OnEditorActionListener {
	private final EditBoxDialog dialog;

	public EditorActionListener(EditBoxDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves other actions, such as Next, to the field's default handling;
		// true marks Done as consumed so the field does nothing more with it.
		if (actionId != EditorInfo.IME_ACTION_DONE)
			return false;
		new EditBoxFirstButtonListener(dialog).onClick(v);
		return true;
	}
}
