/*
 * Runnable whose answer always goes out as a success, whether the value came from the config or
 * from defaultValue.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import com.bravoto.mahjong.jufengwl.LocalCode;

/**
 * Looks key up in the SDK's config, defaultValue standing in when it has none, and answers the
 * value as a success on LocalCode's main handler.
 */
public class TwoStringCallTask implements Runnable {
	private final String key;
	private final String defaultValue;

	public TwoStringCallTask(String key, String defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	@Override
	public void run() {
		String value = NativeBridge.getValue(LocalCode.getActivity(), key, defaultValue);
		// what 0 makes MainHandler call onSuccess; for key PAY_TYPE and default "x" the tests
		// receive value "x".
		LocalCode.getHandler().obtainMessage(0, value).sendToTarget();
	}
}
