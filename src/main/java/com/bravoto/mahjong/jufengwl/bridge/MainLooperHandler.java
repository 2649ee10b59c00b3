/*
 * Handler that moves due schedules from its Looper onto the GL thread by wrapping the id in a
 * RunLoopRunnable.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravoto.mahjong.jufengwl.AndroidRunLoop;

/**
 * AndroidRunLoop's main handler. A delayed schedule (message 255, obj the schedule id) runs
 * where the zero-delay ones do, on the GL thread.
 */
public class MainLooperHandler extends Handler {
	public MainLooperHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		// Other what values are ignored; AndroidRunLoop.glSurfaceView must be bound first, and obj
		// must be a Long.
		if (msg.what == 255)
			AndroidRunLoop.glSurfaceView.queueEvent(new AndroidRunLoop.RunLoopRunnable((Long) msg.obj));
	}
}
