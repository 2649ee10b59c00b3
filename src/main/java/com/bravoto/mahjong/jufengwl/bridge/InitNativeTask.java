/*
 * Runnable that calls LocalCode.initNative on whichever thread runs it.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import com.bravoto.mahjong.jufengwl.LocalCode;

public class InitNativeTask implements Runnable {
	@Override
	public void run() {
		LocalCode.initNative();
	}
}
