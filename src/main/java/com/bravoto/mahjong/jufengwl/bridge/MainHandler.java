/*
 * Handler on a given Looper that turns each answer message into a response string and passes it to
 * LocalCode's success or failure callback.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravoto.mahjong.jufengwl.LocalCode;

/**
 * LocalCode's main handler. An answer has what = the result (0 success, 1 failure) and obj = the
 * value; it reaches the engine as LocalCode.toPayResponse(result, value).
 */
public class MainHandler extends Handler {
	public MainHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		// For what 1 and obj the order text, the engine gets onFailed with a response whose result
		// is "1" and whose value is that text; obj must be a String or the cast fails.
		String response = LocalCode.toPayResponse(String.valueOf(msg.what), (String) msg.obj);
		if (msg.what == 0)
			LocalCode.onSuccess(response);
		else
			LocalCode.onFailed(response);
	}
}
