/*
 * Passes msg.what to the engine's PayMonthCallback unchanged, so a value other than 0 and 1 goes
 * through as is; PayMonth.mAndroidJni must be set before a message arrives.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravoto.mahjong.jufengwl.PayMonth;

/**
 * PayMonth's handler: the pay result (0 success, 1 failure) goes to the engine.
 */
public class PayHandler extends Handler {
	public PayHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		PayMonth.mAndroidJni.PayMonthCallback(msg.what);
	}
}
