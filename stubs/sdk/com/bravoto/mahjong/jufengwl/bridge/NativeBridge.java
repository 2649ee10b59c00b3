/*
 * Stand-in for the channel SDK (sign-in, config values and pay), which is not part of this
 * project. It signs no user in, answers config values from the app's manifest meta-data, and
 * answers every payment unpaid unless a test calls answerPaid(true).
 */
package com.bravoto.mahjong.jufengwl.bridge;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeBridge {
	/** What init and initGame were given, in order, one line a call. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static boolean paid = false;

	private static void record(String method, Object... args) {
		String line = method + Arrays.asList(args);
		calls.add(line);
		System.out.println("sdk: " + line);
	}

	public static void init(String appId, String appKey) {
		record("init", appId, appKey);
	}

	public static void initGame(Context context, String first, String second, String third, String channel) {
		record("initGame", first, second, third, channel);
	}

	/**
	 * The app's meta-data value under key, else defaultValue (also while context is null).
	 */
	public static String getValue(Context context, String key, String defaultValue) {
		if (context == null)
			return defaultValue;
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.containsKey(key))
				return String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	/** No user is ever signed in. */
	public static long getUid(Context context) {
		return 0;
	}

	public static long getUserId(Context context) {
		return 0;
	}

	/**
	 * Answers on handler: what is the result (0 paid, 1 unpaid), obj the order.
	 */
	public static void pay(Context context, String order, Handler handler) {
		handler.obtainMessage(paid ? 0 : 1, order).sendToTarget();
	}

	/** For tests only: whether later payments answer paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}
}
