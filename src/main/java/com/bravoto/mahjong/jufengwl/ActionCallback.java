/*
 * Declares one callback that is handed a Runnable to deal with.
 */
package com.bravoto.mahjong.jufengwl;

public interface ActionCallback {
	void callback(Runnable r);
}
