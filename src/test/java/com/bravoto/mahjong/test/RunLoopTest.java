/*
 * Checks AndroidRunLoop's two kinds of handler by the onSchedule calls they produce in the Engine
 * log. Schedules posted to the main handler reach the engine on the GL thread, and exitLoop does
 * not stop them. A handler from createNewHander runs schedules on its own looper thread, which
 * ends after exitLoop. The main looper runs only when the test idles it, and the GL thread is
 * synced with an empty onGLThread task before the log is read.
 */
package com.bravoto.mahjong.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.bravoto.mahjong.engine.Engine;
import com.bravoto.mahjong.jufengwl.AndroidRunLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The engine's schedules run on the GL thread or on a loop thread of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class RunLoopTest {
	@Test
	public void mainHandlerSchedulesRunOnTheGLThread() throws Exception {
		Game game = new Game();
		Handler main = AndroidRunLoop.getMainHandler();
		long[] glThread = new long[1];

		// Arguments are the handler, a delay in ms and a schedule id: 7 is due at once and 8 after
		// 50 ms, so idling for 50 ms makes both due.
		AndroidRunLoop.postMessage(main, 0, 7);
		AndroidRunLoop.postMessage(main, 50, 8);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Records the GL thread's id and also waits for the forwarded schedules to run there.
		game.onGLThread(() -> glThread[0] = Thread.currentThread().getId());

		List<Engine.Call> schedules = game.calls("AndroidRunLoop.onSchedule");
		assertEquals(2, schedules.size());
		assertEquals(7L, schedules.get(0).args[0]);
		assertEquals(8L, schedules.get(1).args[0]);
		assertTrue(schedules.get(1).thread.startsWith("GLThread"));
		assertEquals(glThread[0], AndroidRunLoop.getThreadID(main));
		assertSame(main, AndroidRunLoop.getCurrentHandler());

		// After exitLoop a third schedule still arrives (count 3), so exitLoop does not stop the
		// main handler.
		AndroidRunLoop.exitLoop(main);
		AndroidRunLoop.postMessage(main, 50, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		game.onGLThread(() -> { });
		assertEquals(3, game.calls("AndroidRunLoop.onSchedule").size());
	}

	@Test
	public void aNewHandlerRunsSchedulesOnItsOwnThreadUntilExitLoop() throws Exception {
		Game game = new Game();
		Handler handler = AndroidRunLoop.createNewHander();
		Thread[] thread = new Thread[1];
		Handler[] current = new Handler[1];
		CountDownLatch ran = new CountDownLatch(1);

		AndroidRunLoop.postMessage(handler, 0, 9);
		// Posted after the schedule on the same looper, this runnable runs after it, so once the
		// latch opens the onSchedule call is already in the log.
		handler.post(() -> {
			thread[0] = Thread.currentThread();
			current[0] = AndroidRunLoop.getCurrentHandler();
			ran.countDown();
		});
		assertTrue(ran.await(5, TimeUnit.SECONDS));

		Engine.Call schedule = game.calls("AndroidRunLoop.onSchedule").get(0);
		assertEquals(9L, schedule.args[0]);
		assertEquals(thread[0].getName(), schedule.thread);
		assertEquals(thread[0].getId(), AndroidRunLoop.getThreadID(handler));
		assertSame(handler, current[0]);

		// exitLoop ends the handler's thread; the join waits up to 5 s and the thread must then be
		// dead.
		AndroidRunLoop.exitLoop(handler);
		thread[0].join(5000);
		assertFalse(thread[0].isAlive());
	}
}
