/*
 * Schedules native callbacks by id on the main looper, the GL thread or worker LoopThreads. When
 * postMessage targets the main handler with no delay, it routes the scheduleId to the GL thread
 * through glSurfaceView. Any other post goes out as a delayed message with what 255.
 * RunLoopRunnable records the GL thread's id and calls onSchedule. bindGLView must run before any
 * zero-delay post to the main handler.
 */
package com.bravoto.mahjong.jufengwl;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.bravoto.mahjong.jufengwl.bridge.MainLooperHandler;
import com.bravoto.mahjong.jufengwl.bridge.LoopThread;

public class AndroidRunLoop {
	private static Handler mainHandler = new MainLooperHandler(
			Looper.getMainLooper());

	public static GLSurfaceView glSurfaceView;
	
	/**
	 * Stays -1 until the first RunLoopRunnable runs; getThreadID reports it for the main handler,
	 * so main-handler work is identified with the GL thread.
	 */
	static long loopThreadId = -1;

	public static native void onSchedule(long scheduleId);

	public static void postMessage(Handler handler, int delayMillis, long scheduleId){
		if(handler==mainHandler)
		{
			if(delayMillis==0){
				glSurfaceView.queueEvent(new RunLoopRunnable(scheduleId));
			}
			else{
				handler.sendMessageDelayed(handler.obtainMessage(255, scheduleId), delayMillis);
			}
		}
		else{
			handler.sendMessageDelayed(handler.obtainMessage(255, scheduleId), delayMillis);
		}
	}
	public static Handler createNewHander() {
		LoopThread mThread = new LoopThread();
		mThread.start();
		// Spins in 1 ms sleeps until the new thread has published its handler, and never returns
		// if that handler stays null.
		while (true) {
			if (mThread.handler != null) {
				break;
			}
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return mThread.handler;
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static Handler getCurrentHandler() {
		Thread thread = Thread.currentThread();
		if (thread instanceof LoopThread) {
			LoopThread loopThread = (LoopThread) thread;
			return loopThread.handler;
		}
		return mainHandler;
	}

	public static long getThreadID(Handler handler) {
		return  (handler==mainHandler) ? loopThreadId : handler.getLooper().getThread().getId();
	}
	
	public static long getMainThreadID() {
		return  Looper.getMainLooper().getThread().getId();
	}

	public static void exitLoop(Handler handler) {
		// The main looper is never quit here.
		if (handler == mainHandler) {
			return;
		}
		handler.getLooper().quit();
	}

	public static long getThreadId()
	{
		return Thread.currentThread().getId();
	}
	public static void bindGLView(GLSurfaceView view) {
		glSurfaceView=view;
	}

	/**
	 * Carries one scheduleId from postMessage to onSchedule on the GL thread.
	 */
	public static class RunLoopRunnable  implements Runnable{
		private long scheduleId;
		
		public RunLoopRunnable(long pScheduleId) {
			scheduleId=pScheduleId;
		}
		@Override
		public void run() {
			// remember the GL thread the first time it runs a schedule
			if(AndroidRunLoop.loopThreadId<0)
			{
				AndroidRunLoop.loopThreadId=Thread.currentThread().getId();
			}
			AndroidRunLoop.onSchedule(scheduleId);
		}

	}
}
