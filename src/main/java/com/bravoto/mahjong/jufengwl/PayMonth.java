/*
 * Forwards payment requests to NativeBridge using the context stored by OnInit, which must be
 * called first. Results go to a PayHandler bound to the main looper, so its messages run on the UI
 * thread.
 */
package com.bravoto.mahjong.jufengwl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bravoto.mahjong.jufengwl.bridge.NativeBridge;
import com.bravoto.mahjong.jufengwl.bridge.PayHandler;

public class PayMonth {
	
	public static AndroidJni mAndroidJni;
	
	public static Context mContext;
	
	private static Handler handler = new PayHandler(Looper.getMainLooper());
	
	
	public static void OnInit(Context ctx){
		mAndroidJni = new AndroidJni();
		mContext = ctx;
	}

	
	public static void payMonth(String obj){

		NativeBridge.pay(mContext, obj, handler);
		
	}
}
