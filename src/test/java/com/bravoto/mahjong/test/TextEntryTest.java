/*
 * Checks the text box the engine opens through MainGLSurfaceView.openIMEKeyboard. open() idles the
 * main looper so the dialog appears, then returns it through ShadowDialog. click() and getEditText
 * reach the buttons and the field through the dialog's view tree. Confirm, or Done on the
 * keyboard, sends the text to NativeGLAppView.editTextContent on the GL thread, while cancel sends
 * nothing. texts() first runs an empty GL-thread task so the delivery has happened before the log
 * is read. Only one box shows at a time, and maxLength and the input-type code shape the field.
 */
package com.bravoto.mahjong.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bravoto.mahjong.engine.Engine;
import com.bravoto.mahjong.jufengwl.EditBoxDialog;
import com.bravoto.mahjong.jufengwl.MainGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The engine opens an edit box and gets its text back on the GL thread.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEntryTest {
	private static EditBoxDialog open(String title, String text, int maxLength, int inputType) {
		// The third argument is 0 in every call here.
		MainGLSurfaceView.openIMEKeyboard(title, text, 0, maxLength, inputType);
		// The box appears only after the main looper runs, so the clock is moved on 200 ms before
		// the latest dialog is fetched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return (EditBoxDialog) ShadowDialog.getLatestDialog();
	}

	/** The first (confirm) or second (cancel) button. */
	private static void click(EditBoxDialog dialog, int button) {
		EditText field = EditBoxDialog.getEditText(dialog);
		// This expects the field's parent to hold the title at index 0 and the button row at index
		// 2; a layout change breaks this lookup.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) field.getParent()).getChildAt(2);
		buttons.getChildAt(button).performClick();
	}

	private static List<Engine.Call> texts(Game game) {
		// The text is delivered on the GL thread, so an empty task there must finish before the
		// log holds it.
		game.onGLThread(() -> { });
		return game.calls("NativeGLAppView.editTextContent");
	}

	@Test
	public void confirmSendsTheTextToTheEngineOnTheGLThread() throws Exception {
		Game game = new Game();
		InputMethodManager keyboard = (InputMethodManager) game.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		EditBoxDialog dialog = open("Name", "abc", 8, 0);
		EditText field = EditBoxDialog.getEditText(dialog);

		assertTrue(dialog.isShowing());
		assertEquals("Name", ((TextView) ((ViewGroup) field.getParent()).getChildAt(0)).getText().toString());
		assertEquals("abc", field.getText().toString());
		// Opening the box also shows the soft keyboard, and confirming hides it again (checked
		// below).
		assertTrue(shadowOf(keyboard).isSoftInputVisible());

		field.setText("Li Lei");
		click(dialog, 0);

		assertFalse(dialog.isShowing());
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		List<Engine.Call> texts = texts(game);
		assertEquals(1, texts.size());
		assertEquals("Li Lei", texts.get(0).args[0]);
		assertTrue(texts.get(0).thread.startsWith("GLThread"));
	}

	@Test
	public void doneConfirmsAndCancelSendsNothing() throws Exception {
		Game game = new Game();
		EditBoxDialog dialog = open("Name", "abc", 8, 0);
		// Done works like confirm and sends the unchanged "abc".
		EditBoxDialog.getEditText(dialog).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(dialog.isShowing());
		assertEquals("abc", texts(game).get(0).args[0]);

		dialog = open("Name", "xyz", 8, 0);
		click(dialog, 1);
		assertFalse(dialog.isShowing());
		// Still one text, the "abc" from Done; the cancelled box added nothing.
		assertEquals(1, texts(game).size());
	}

	@Test
	public void onlyOneBoxOpensAtATime() throws Exception {
		new Game();
		Dialog first = open("Name", "abc", 8, 0);
		// A second open while a box is showing creates no new dialog, so the latest dialog is
		// still the first one.
		assertSame(first, open("Again", "", 8, 0));

		first.cancel();
		Dialog next = open("Again", "", 8, 0);
		assertNotSame(first, next);
		assertTrue(next.isShowing());
	}

	@Test
	public void theFieldKeepsMaxLengthAndTheInputMode() throws Exception {
		new Game();
		EditBoxDialog dialog = open("Name", "", 8, 0);
		EditText field = EditBoxDialog.getEditText(dialog);
		// With maxLength 8, appending 9 digits keeps only the first 8.
		field.append("123456789");
		assertEquals("12345678", field.getText().toString());
		dialog.cancel();

		// Input-type code 2 gives the number class with the signed flag; code 7 below gives the
		// password variation.
		dialog = open("Score", "", 8, 2);
		int number = EditBoxDialog.getEditText(dialog).getInputType();
		assertEquals(InputType.TYPE_CLASS_NUMBER, number & InputType.TYPE_MASK_CLASS);
		assertTrue((number & InputType.TYPE_NUMBER_FLAG_SIGNED) != 0);
		dialog.cancel();

		dialog = open("Password", "", 8, 7);
		int password = EditBoxDialog.getEditText(dialog).getInputType();
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password & InputType.TYPE_MASK_VARIATION);
	}
}
