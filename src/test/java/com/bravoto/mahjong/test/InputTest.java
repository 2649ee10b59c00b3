/*
 * Runs a started game under Robolectric and checks, through the ordered call log kept by Engine,
 * what the app passes to the native view for touches, keys, frame pacing and the activity
 * lifecycle. Each test records Engine.calls().size() as a mark before acting, so
 * Game.methods(mark) compares only the calls made afterwards, in order. Touches go to the view and
 * keys to the activity as real MotionEvent and KeyEvent objects. Frames and GL-thread work are
 * driven through Game, and AndroidHelper's fps is static, so it is reset after every test.
 */
package com.bravoto.mahjong.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bravoto.mahjong.engine.Engine;
import com.bravoto.mahjong.jufengwl.AndroidHelper;
import com.bravoto.mahjong.jufengwl.MainGLSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Frames, touch and key input, and pause, resume and quit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class InputTest {
	@After
	public void resetFps() {
		// One test lowers the fps to 10 through this static setter, and it would otherwise stay in
		// force for every later test in the same JVM.
		AndroidHelper.setFps(30);
	}

	/**
	 * Pointer i gets id i and the coordinates points[i]. The trailing obtain arguments are
	 * metaState 0, buttonState 0, x and y precision 1, then deviceId, edgeFlags, source and flags
	 * all 0.
	 */
	private static MotionEvent touch(int action, float[]... points) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Keys are dispatched to the activity, not the view, so the activity decides which keys go to
	 * the engine and which go elsewhere, such as the volume keys.
	 */
	private static void key(Game game, int action, int keyCode) {
		game.activity.dispatchKeyEvent(new KeyEvent(action, keyCode));
	}

	@Test
	public void touchesReachTheEngineInLogicalSizeOnTheNextFrame() throws Exception {
		// The 640 x 360 surface against the engine's logical size of 1280 x 720 gives a scale of 2
		// on each axis, which the coordinate checks below rely on.
		Game game = new Game().surface(640, 360);
		assertEquals(640, game.view.getWidth());
		int mark = Engine.calls().size();

		// The touch is not passed on at dispatch; the next assertion shows nothing reached the
		// engine until a frame runs.
		game.view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[] { 320, 180 }));
		assertEquals(mark, Engine.calls().size());
		game.frames(1);
		// A second finger goes down with pointer index 1 packed into the action's pointer-index
		// bits, while the first finger stays down.
		game.view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[] { 320, 180 }, new float[] { 160, 90 }));
		game.frames(1);

		List<Engine.Call> touches = game.calls("NativeGLAppView.onTouchEvent");
		assertEquals(2, touches.size());
		Object[] first = touches.get(0).args;
		// First event: one pointer, action 0 (down), and 320 x 180 scaled by 2 to 640 x 360.
		assertEquals(1, first[0]);
		assertArrayEquals(new int[] { 0 }, (int[]) first[1]);
		assertArrayEquals(new float[] { 640 }, (float[]) first[2], 0.01f);
		assertArrayEquals(new float[] { 360 }, (float[]) first[3], 0.01f);
		Object[] second = touches.get(1).args;
		// Second event: pointer 0 is reported with action 2 (move) and the new pointer with 0
		// (down), x values 320*2=640 and 160*2=320, and ids 0 and 1 at argument 4.
		assertEquals(2, second[0]);
		assertArrayEquals(new int[] { 2, 0 }, (int[]) second[1]);
		assertArrayEquals(new float[] { 640, 320 }, (float[]) second[2], 0.01f);
		assertArrayEquals(new int[] { 0, 1 }, (int[]) second[4]);
		// Each touch reaches the engine just before the frame that followed its dispatch.
		assertEquals(Arrays.asList("NativeGLAppView.onTouchEvent", "NativeGLAppView.onDrawFrame",
				"NativeGLAppView.onTouchEvent", "NativeGLAppView.onDrawFrame"), Game.methods(mark));
	}

	@Test
	public void backKeyReachesTheEngineAndVolumeKeysTheMusicStream() throws Exception {
		Game game = new Game().surface(640, 360);
		AudioManager audio = (AudioManager) game.activity.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 5 makes a one-step change visible.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int mark = Engine.calls().size();

		key(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		key(game, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		key(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		game.frames(1);

		// Volume-up raised the music stream from 5 to 6 and, as the method list shows, produced no
		// engine key call.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(Arrays.asList("NativeGLAppView.onKeyDown", "NativeGLAppView.onKeyUp", "NativeGLAppView.onDrawFrame"),
				Game.methods(mark));
		// The key code reaches the engine unchanged; 4 is KEYCODE_BACK.
		assertEquals(4, game.calls("NativeGLAppView.onKeyDown").get(0).args[0]);
		assertEquals(4, game.calls("NativeGLAppView.onKeyUp").get(0).args[0]);
	}

	@Test
	public void pauseDropsInputAndResumeLetsItFlowAgain() throws Exception {
		Game game = new Game().surface(640, 360);
		int mark = Engine.calls().size();

		// The touch dispatched while paused never appears in the log, even though a frame is still
		// drawn.
		game.controller.pause();
		game.view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[] { 10, 10 }));
		game.frames(1);
		game.controller.resume();
		// The empty task acts as a barrier: work queued on the GL thread before it, here the
		// engine's onResume, is recorded before the next touch is dispatched.
		game.onGLThread(() -> { });
		game.view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[] { 10, 10 }));
		game.frames(1);

		assertEquals(Arrays.asList("NativeGLAppView.onPause", "NativeGLAppView.onDrawFrame", "NativeGLAppView.onResume",
				"NativeGLAppView.onTouchEvent", "NativeGLAppView.onDrawFrame"), Game.methods(mark));
	}

	@Test
	public void framesComeNoFasterThanTheFps() throws Exception {
		Game game = new Game().surface(640, 360);
		// At 10 fps there are at least 100 ms between frames; the @After method puts 30 back.
		AndroidHelper.setFps(10);
		game.frames(1);
		long start = System.nanoTime();
		game.frames(4);
		long elapsedMillis = (System.nanoTime() - start) / 1000000;
		// each of the last three frames comes at least 100 ms after the one before
		assertTrue("4 frames in " + elapsedMillis + " ms", elapsedMillis >= 300);
	}

	@Test
	public void stopCloseAndDestroyReachTheEngine() throws Exception {
		Game game = new Game().surface(640, 360);
		int mark = Engine.calls().size();

		// closeApp only finishes the activity; no engine call comes from it, because the expected
		// list begins with onPause.
		MainGLSurfaceView.closeApp();
		assertTrue(game.activity.isFinishing());
		// The controller calls are chained to go through the same order as a real activity leaving
		// the screen.
		game.controller.pause().stop();
		// ExitTrap turns the process exit reached from onDestroy into ExitTrap.ExitCalled, so the
		// test JVM keeps running.
		System.setSecurityManager(new ExitTrap());
		try {
			game.controller.destroy();
			fail("MainActivity.onDestroy exits the process");
		} catch (ExitTrap.ExitCalled expected) {
		} finally {
			// Removed in finally, so later tests run without the trap even if the exit never
			// comes.
			System.setSecurityManager(null);
		}
		// Waits for the GL thread, where destroy is recorded, before the log is read.
		game.onGLThread(() -> { });

		assertEquals(Arrays.asList("NativeGLAppView.onPause", "NativeGLAppView.onStop", "NativeGLAppView.destroy"),
				Game.methods(mark));
		Engine.Call destroy = game.calls("NativeGLAppView.destroy").get(0);
		assertEquals(game.activity, destroy.args[0]);
		assertEquals(game.view, destroy.args[1]);
		assertTrue(destroy.thread.startsWith("GLThread"));
	}
}
