/*
 * Shows a full-screen translucent dialog over the game's GL view for entering one text value, with
 * a title, an edit field and two buttons, all built in code. The constructor only stores settings
 * and maps the caller's input mode. onCreate builds the views, derives the input type and IME
 * action from those settings, caps the length, and posts a task to run 200 ms later with the
 * dialog. The button and editor-action listeners each receive the dialog itself. Both cancel and
 * dismiss call editModeExit on the GL view before the dialog closes.
 */
package com.bravoto.mahjong.jufengwl;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoto.mahjong.jufengwl.bridge.EditBoxFirstButtonListener;
import com.bravoto.mahjong.jufengwl.bridge.EditBoxSecondButtonListener;
import com.bravoto.mahjong.jufengwl.bridge.ShowKeyboardTask;
import com.bravoto.mahjong.jufengwl.bridge.EditorActionListener;

public class EditBoxDialog extends Dialog {

	/**
	 * Raw bytes of the first button's caption; onCreate turns them into a String with the platform
	 * default charset, as it does for the second caption below.
	 */
	private static byte[] firstButtonLabel = new byte[] { -25, -95, -82, -27,
			-82, -102 };
	private static byte[] secondButtonLabel = new byte[] { -27, -113, -106,
			-26, -74, -120 };
	/**
	 * These public static accessors let code that holds only a dialog reference read its private
	 * edit field and GL view.
	 */
	public static EditText getEditText(EditBoxDialog dialog) {
		return dialog.editText;
	}
	public static MainGLSurfaceView getGlSurfaceView(EditBoxDialog dialog) {
		return dialog.glSurfaceView;
	}
	/**
	 * Hides the keyboard through the edit field's window token; editText is only assigned in
	 * onCreate, so this and showKeyboard need the dialog to have been created first.
	 */
	public static void hideKeyboard(EditBoxDialog dialog) {
		InputMethodManager imm = (InputMethodManager) dialog.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText editText = dialog.editText;
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Asks the input method manager to show the keyboard for editText with no flags; it has the
	 * same precondition as hideKeyboard.
	 */
	public static void showKeyboard(EditBoxDialog dialog) {
		InputMethodManager imm = (InputMethodManager) dialog.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText editText = dialog.editText;
		imm.showSoftInput(editText, 0);
	}

	private Button firstButton;

	private EditText editText;

	/**
	 * Values of zero or below leave the field without any length filter.
	 */
	private final int maxLength;
	private TextView messageView;
	private MainGLSurfaceView glSurfaceView;
	private boolean multiLine;
	private final String initialText;
	private final String title;

	private Button secondButton;
	/**
	 * inputType holds the class and variation picked from inputMode, inputTypeFlags holds the
	 * extra flags picked from inputClass, and the field gets the bitwise OR of the two.
	 */
	private int inputType;

	private int inputTypeFlags;

	/**
	 * inputMode picks the input type in onCreate; inputClass picks extra flags, where 0 means
	 * password text and 1 means no suggestions.
	 */
	private final int inputMode;

	private final int inputClass;

	/**
	 * The constructor always sets this to 1, so onCreate applies IME_ACTION_DONE.
	 */
	private final int imeActionMode;

	public EditBoxDialog(final MainGLSurfaceView glSurfaceView,
			final String title, String initialText, final int inputMode,
			final int maxLength) {
		// The translucent no-title fullscreen theme, together with the half-transparent window
		// background set in onCreate, leaves the game visible behind the dialog.
		super(glSurfaceView.getContext(),
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		this.glSurfaceView = glSurfaceView;
		this.title = title;
		this.initialText = initialText;

		// Mode 7 is a plain text field with password flags
		if (inputMode == 7) {
			this.inputMode = 0;
			inputClass = 0;
		} else {
			this.inputMode = inputMode;
			inputClass = 1;
		}

		this.imeActionMode = 1;
		this.maxLength = maxLength;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Semi-transparent black background
		getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));

		// Populate view

		LinearLayout rootView = new LinearLayout(getContext());
		rootView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// 10 dp converted to pixels, for example 20 px at density 2.0, used as the side margins of
		// the message and the edit field.
		int padding = dpToPx(10);

		messageView = new TextView(getContext());
		LinearLayout.LayoutParams messageLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		messageLp.leftMargin = messageLp.rightMargin = padding;
		messageLp.gravity = Gravity.CENTER;
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		rootView.addView(messageView, messageLp);

		editText = new EditText(getContext());
		LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		editLp.gravity = Gravity.CENTER;
		// This minimum width is in raw pixels rather than dp, so the field takes up less of a
		// denser screen.
		editText.setMinimumWidth(480);
		editLp.leftMargin = editLp.rightMargin = padding;
		rootView.addView(editText, editLp);

		firstButton = new Button(getContext());
		firstButton.setText(new String(firstButtonLabel));
		firstButton.setOnClickListener(new EditBoxFirstButtonListener(this));

		secondButton = new Button(getContext());
		secondButton.setText(new String(secondButtonLabel));
		secondButton.setOnClickListener(new EditBoxSecondButtonListener(this));

		LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLp.gravity = Gravity.CENTER;

		LinearLayout buttonsLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams buttonsLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 40 margin and the 20 button padding are raw pixels, unlike the dp-based padding used
		// above.
		buttonsLayoutLp.leftMargin = buttonsLayoutLp.rightMargin = 40;

		firstButton.setPadding(20, 0, 20, 0);
		secondButton.setPadding(20, 0, 20, 0);
		buttonsLayout.addView(firstButton, buttonsLayoutLp);
		buttonsLayout.addView(secondButton, buttonsLayoutLp);

		rootView.addView(buttonsLayout, buttonLp);

		// Set content and make the window fullscreen
		setContentView(rootView, rootLp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Apply data
		messageView.setText(title);
		editText.setText(initialText);

		// Configure EditText
		int imeOptions = editText.getImeOptions();
		// IME_FLAG_NO_EXTRACT_UI keeps the keyboard from replacing the dialog with its own
		// full-screen edit view; the options are read back so the action switch below ORs onto a
		// value that still carries this flag.
		editText.setImeOptions(imeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		imeOptions = editText.getImeOptions();

		// Modes 0, 1 and any unlisted mode give multi-line text; 2 gives signed numbers, 3 URI
		// text, 4 e-mail text and 5 phone input.
		switch (inputMode) {
			case 0:
				inputType = InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_MULTI_LINE;
				break;
			case 2:
				inputType = InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_SIGNED;
				break;
			case 3:
				inputType = InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_URI;
				break;
			case 4:
				inputType = InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
				break;
			case 5:
				inputType = InputType.TYPE_CLASS_PHONE;
				break;
			default:
				inputType = InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_MULTI_LINE;
				break;
		}
		if (multiLine) {
			inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}

		// At this point inputTypeFlags has not yet been set by the switch below, and the later
		// setInputType call replaces this value with the combined one.
		editText.setInputType(inputType | inputTypeFlags);

		// Example: mode 7 gives inputClass 0, so the field ends up with TYPE_CLASS_TEXT, the
		// multi-line flag and the password variation.
		switch (inputClass) {
			case 0:
				inputTypeFlags = InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD;
				break;
			case 1:
				inputTypeFlags = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
				break;
			case 2:
				inputTypeFlags = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
				break;
			case 3:
				inputTypeFlags = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
				break;
			case 4:
				inputTypeFlags = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
				break;
		}
		editText.setInputType(inputTypeFlags | inputType);

		// Each case ORs its action into the options read after the no-extract flag was added, so
		// that flag survives.
		switch (imeActionMode) {
			case 0:
				editText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NONE);
				break;
			case 1:
				editText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_DONE);
				break;
			case 2:
				editText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEND);
				break;
			case 3:
				editText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEARCH);
				break;
			case 4:
				editText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_GO);
				break;
			default:
				editText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NONE);
				break;
		}

		// A LengthFilter cuts typed or pasted text off at maxLength characters; setFilters
		// replaces any filters the field already had.
		if (maxLength > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLength) });
		}

		// Show soft keyboard
		Handler handler = new Handler();
		// The Handler binds to the looper of the thread running onCreate, so ShowKeyboardTask runs
		// on that thread 200 ms later.
		handler.postDelayed(new ShowKeyboardTask(this), 200);

		// Keyboard action presses, such as the Done action set above, go to EditorActionListener,
		// which is given the dialog.
		editText.setOnEditorActionListener(new EditorActionListener(this));
	}

	/**
	 * Dialog.cancel itself calls dismiss, so a cancel reaches editModeExit twice: once here and
	 * once in the dismiss override.
	 */
	@Override
	public void cancel() {
		glSurfaceView.editModeExit();
		super.cancel();
	}

	@Override
	public void dismiss() {
		glSurfaceView.editModeExit();
		super.dismiss();
	}

	/**
	 * Multiplies dp by the display density and rounds to the nearest pixel; for example, 10 dp at
	 * density 1.5 gives 15.
	 */
	private int dpToPx(final float dp) {
		Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return Math.round(metrics.density * dp);
	}
}
