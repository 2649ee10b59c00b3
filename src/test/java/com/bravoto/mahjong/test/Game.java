/*
 * Test harness: the constructor builds and sets up MainActivity, then pulls the view's private
 * renderer so tests can call it directly. Every renderer call goes through onGLThread, which
 * queues it on the view's GL thread and blocks until it has run, and calls reads the engine's
 * recorded calls after the mark taken when this game was made.
 */
package com.bravoto.mahjong.test;

import android.opengl.GLSurfaceView;
import android.os.Environment;

import com.bravoto.mahjong.engine.Engine;
import com.bravoto.mahjong.jufengwl.MainActivity;
import com.bravoto.mahjong.jufengwl.MainGLSurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's part for tests: starts the game as Android would and drives its renderer on the GL
 * thread as a display would (Robolectric has no GL surface).
 */
public class Game {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final MainGLSurfaceView view;
	private final GLSurfaceView.Renderer renderer;
	/** The number of engine calls before this game started. */
	private final int mark = Engine.calls().size();

	public Game() throws Exception {
		// a device with its external storage mounted (Robolectric keeps it in a temporary folder)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = MainGLSurfaceView.getInstance();
		// Read by reflection from the field named renderer, so renaming that field breaks every
		// test using this class.
		Field field = MainGLSurfaceView.class.getDeclaredField("renderer");
		field.setAccessible(true);
		renderer = (GLSurfaceView.Renderer) field.get(view);
	}

	/** Surface created and changed to width x height, as a display would. */
	public Game surface(int width, int height) {
		// Both steps share one GL task, so no other queued task runs between creation and the size
		// change.
		onGLThread(() -> {
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, width, height);
		});
		return this;
	}

	public void frames(int count) {
		onGLThread(() -> {
			for (int i = 0; i < count; i++)
				renderer.onDrawFrame(null);
		});
	}

	/** Runs r on the GL thread after everything queued there before, and waits for it. */
	public void onGLThread(Runnable r) {
		CountDownLatch done = new CountDownLatch(1);
		view.queueEvent(() -> {
			r.run();
			done.countDown();
		});
		try {
			// Fails after 10 seconds rather than hanging when the GL thread is stopped or blocked.
			if (!done.await(10, TimeUnit.SECONDS))
				throw new AssertionError("the GL thread did not run the task");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The engine calls of that method since this game started. */
	public List<Engine.Call> calls(String method) {
		List<Engine.Call> found = new ArrayList<>();
		List<Engine.Call> all = Engine.calls();
		for (Engine.Call call : all.subList(mark, all.size()))
			if (call.method.equals(method))
				found.add(call);
		return found;
	}

	/** The engine's method names from index from on. */
	public static List<String> methods(int from) {
		List<String> names = new ArrayList<>();
		List<Engine.Call> all = Engine.calls();
		// from is an absolute index into the engine's full call list, not relative to any game's
		// mark.
		for (Engine.Call call : all.subList(from, all.size()))
			names.add(call.method);
		return names;
	}
}
