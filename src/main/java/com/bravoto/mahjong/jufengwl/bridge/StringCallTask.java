/*
 * Runnable that passes the order unchanged; with the SDK answering unpaid, the engine gets
 * onFailed with result "1" and the order as value, as the tests check.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import com.bravoto.mahjong.jufengwl.LocalCode;

/**
 * A script command: the string is an order, paid through the SDK, which answers on LocalCode's
 * main handler.
 */
public class StringCallTask implements Runnable {
	private final String order;

	public StringCallTask(String order) {
		this.order = order;
	}

	@Override
	public void run() {
		NativeBridge.pay(LocalCode.getActivity(), order, LocalCode.getHandler());
	}
}
