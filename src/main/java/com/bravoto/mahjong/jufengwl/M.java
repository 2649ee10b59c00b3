/*
 * Forwards start and end by reflection to static start(Context) and end(Context) methods on the
 * class named by clsnameM. Any Throwable, including a missing class or method, is dropped, so the
 * call then only logs.
 */
package com.bravoto.mahjong.jufengwl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class M {
	public final static String clsnameM = "com.game.gfdemo";

	/**
	 * Passes the application context to the Context overload, which does nothing.
	 */
	public static void init(Activity context) {
		Log.e("CMCC", "init");
		M.init(context.getApplicationContext());
	}

	public static void init(Context context) {

	}

	public static void start(Context context) {

		try {
			Log.e("CMCC", "start");
			Class<?> entryPoint = Class.forName(clsnameM);
			Method method = entryPoint.getMethod("start",
					new Class[] { Context.class });
			method.invoke(null, context);
		} catch (Throwable e) {

		}
	}

	public static void end(Context context) {

		try {
			Log.e("CMCC", "end");
			Class<?> entryPoint = Class.forName(clsnameM);
			Method method = entryPoint.getMethod("end",
					new Class[] { Context.class });
			method.invoke(null, context);
		} catch (Throwable e) {

		}
	}
}
