/*
 * Starts the game through Game and checks what the SDK bridge and the engine receive during
 * startup, then that startup still works when phone state cannot be read. The first test checks
 * the SDK calls, the paths given to AndroidHelper.init, the thread initNative runs on, the token
 * format and the order of NativeGLAppView calls. NativeBridge.calls is a static list that is never
 * cleared, so the exact-list check holds only for the first start in the JVM, which the name
 * ordering arranges.
 */
package com.bravoto.mahjong.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bravoto.mahjong.engine.Engine;
import com.bravoto.mahjong.jufengwl.MainActivity;
import com.bravoto.mahjong.jufengwl.bridge.NativeBridge;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The game starts from the manifest, and a display then drives its surface and frames.
 * The README's start command runs this test and prints what the engine and the SDK receive.
 */
@RunWith(RobolectricTestRunner.class)
// the first start in this JVM comes first, as native init runs once per process
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartGameTest {
	@Test
	public void startsTheGameAndDrawsFrames() throws Exception {
		Game game = new Game().surface(640, 360);
		game.frames(3);

		// Compares the whole static list, so a start earlier in the JVM would add lines and fail
		// this check.
		assertEquals(Arrays.asList("init[100001, appkey]", "initGame[1234, 5678, mahjong, 1000]"), NativeBridge.calls);

		Engine.Call init = game.calls("AndroidHelper.init").get(0);
		String external = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		assertEquals(external, init.args[0]);
		assertEquals(game.activity.getFilesDir().getAbsolutePath() + "/", init.args[1]);
		// The docs folder sits under the external root, in gf/<package>/docs/, and the app must
		// create it, as the next line checks.
		assertEquals(external + "gf/com.bravoto.mahjong.jufengwl/docs/", init.args[2]);
		assertTrue(new File((String) init.args[2]).isDirectory());

		Engine.Call initNative = game.calls("LocalCode.initNative").get(0);
		assertTrue(initNative.thread, initNative.thread.startsWith("GLThread"));

		String token = MainActivity.getAndroidToken();
		System.out.println("token: " + token);
		// 32 upper-case hex digits followed by the upper-cased package name; the dots are escaped
		// in the pattern.
		assertTrue(token, token.matches("[0-9A-F]{32}COM\\.BRAVOTO\\.MAHJONG\\.JUFENGWL"));

		// Takes every method from the first NativeGLAppView.init onward and keeps the view's own
		// calls; substring(16) strips "NativeGLAppView." (16 characters).
		List<String> view = Game.methods(Engine.calls().indexOf(game.calls("NativeGLAppView.init").get(0)));
		view.removeIf(method -> !method.startsWith("NativeGLAppView."));
		// Lifecycle calls come before the surface callbacks, and the logical size is asked for
		// between surface creation and the size change.
		assertEquals(Arrays.asList("init", "onStart", "onResume", "onSurfaceCreated", "getRequiredLogicalSize",
				"onSurfaceChanged", "onDrawFrame", "onDrawFrame", "onDrawFrame"),
				view.stream().map(method -> method.substring(16)).collect(Collectors.toList()));
	}

	@Test
	public void startsWhenThePhoneStateMayNotBeRead() throws Exception {
		MainActivity.m_szUniqueID = "";
		Context app = RuntimeEnvironment.getApplication();
		// With the read-phone-state permission denied, start-up and the token must still succeed,
		// in the same format as in the first test.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		new Game().surface(640, 360).frames(1);

		String token = MainActivity.getAndroidToken();
		assertTrue(token, token.matches("[0-9A-F]{32}COM\\.BRAVOTO\\.MAHJONG\\.JUFENGWL"));
	}
}
