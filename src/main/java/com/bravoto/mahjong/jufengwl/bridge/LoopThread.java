/*
 * Worker thread whose Looper runs schedules through AndroidRunLoop.onSchedule.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import android.os.Handler;
import android.os.Looper;

import com.bravoto.mahjong.jufengwl.AndroidRunLoop;

/**
 * A thread with its own Looper. handler is set once the Looper is prepared; its message 255
 * (obj the schedule id) runs that schedule on this thread. The thread ends when its Looper quits.
 */
public class LoopThread extends Thread {
	/**
	 * Volatile because it is set on this thread and read from others; callers must wait until it
	 * is non-null before posting.
	 */
	public volatile Handler handler;

	@Override
	public void run() {
		Looper.prepare();
		handler = new Handler(Looper.myLooper(), msg -> {
			// Other messages return false, so they fall through to the Handler's own empty
			// handleMessage.
			if (msg.what != 255)
				return false;
			AndroidRunLoop.onSchedule((Long) msg.obj);
			return true;
		});
		Looper.loop();
	}
}
