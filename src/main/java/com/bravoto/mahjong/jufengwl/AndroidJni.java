/*
 * Declares one instance method, implemented in native code, that takes an int result.
 */
package com.bravoto.mahjong.jufengwl;

public class AndroidJni {
	public native void PayMonthCallback(int result);
}
