/*
 * Checks that script commands and monthly pay reach the SDK and that its answers come back to the
 * engine as recorded calls. The SDK answers unpaid by default; answerPaid switches it, and the
 * After step switches it back so each test starts unpaid.
 */
package com.bravoto.mahjong.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravoto.mahjong.engine.Engine;
import com.bravoto.mahjong.jufengwl.LocalCode;
import com.bravoto.mahjong.jufengwl.PayMonth;
import com.bravoto.mahjong.jufengwl.bridge.NativeBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Script commands and monthly pay reach the SDK, and its answers the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandsAndPayTest {
	@After
	public void unpaid() {
		NativeBridge.answerPaid(false);
	}

	/** Lets the GL thread, then the main thread, handle what is queued. */
	private static void settle(Game game) {
		// An empty task queued on the GL thread runs after anything queued there before, so those
		// tasks have run; idling the main looper then delivers the handler messages they sent.
		game.onGLThread(() -> { });
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static JSONObject answer(Engine.Call call) throws Exception {
		// The engine receives one JSON string; its result and value fields are read from it.
		return new JSONObject((String) call.args[0]);
	}

	@Test
	public void aPayCommandIsAnsweredUnpaidUntilTheSdkAnswersPaid() throws Exception {
		Game game = new Game();
		LocalCode.cmd("{\"item\":1}");
		settle(game);
		// With the SDK unpaid, the order comes back through onFailed with result "1" and the order
		// text as value.
		List<Engine.Call> failed = game.calls("LocalCode.onFailed");
		assertEquals(1, failed.size());
		assertEquals("1", answer(failed.get(0)).getString("result"));
		assertEquals("{\"item\":1}", answer(failed.get(0)).getString("value"));

		NativeBridge.answerPaid(true);
		LocalCode.cmd("{\"item\":1}");
		settle(game);
		JSONObject paid = answer(game.calls("LocalCode.onSuccess").get(0));
		assertEquals("0", paid.getString("result"));
		assertEquals("{\"item\":1}", paid.getString("value"));
	}

	@Test
	public void configValuesComeFromTheManifestOrTheDefault() throws Exception {
		Game game = new Game();
		LocalCode.cmdcge("PAY_TYPE", "x");
		settle(game);
		JSONObject value = answer(game.calls("LocalCode.onSuccess").get(0));
		assertEquals("0", value.getString("result"));
		assertEquals("x", value.getString("value"));
		assertEquals("1000", LocalCode.getValue("KGAME_CHANNEL", "d"));
	}

	@Test
	public void monthlyPayAnswersTheEngine() throws Exception {
		Game game = new Game();
		PayMonth.OnInit(game.activity);
		PayMonth.payMonth("month");
		shadowOf(Looper.getMainLooper()).idle();
		NativeBridge.answerPaid(true);
		PayMonth.payMonth("month");
		shadowOf(Looper.getMainLooper()).idle();

		List<Engine.Call> answers = game.calls("AndroidJni.PayMonthCallback");
		// The first request is answered 1 (unpaid), the second 0 (paid), in that order.
		assertEquals(2, answers.size());
		assertEquals(1, answers.get(0).args[0]);
		assertEquals(0, answers.get(1).args[0]);
	}
}
