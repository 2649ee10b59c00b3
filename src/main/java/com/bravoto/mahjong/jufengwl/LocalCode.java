/*
 * Keeps static bridge state for calls between the game's Java and native sides. init stores the
 * activity and a callback, then hands an InitNativeTask to that callback at once. cmd and cmdcge
 * wrap their strings in tasks and pass them to the same callback. A main-looper handler is created
 * lazily on the first cmd or cmdcge call.
 */
package com.bravoto.mahjong.jufengwl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bravoto.mahjong.jufengwl.bridge.NativeBridge;
import com.bravoto.mahjong.jufengwl.bridge.MainHandler;
import com.bravoto.mahjong.jufengwl.bridge.StringCallTask;
import com.bravoto.mahjong.jufengwl.bridge.TwoStringCallTask;
import com.bravoto.mahjong.jufengwl.bridge.InitNativeTask;

import org.json.JSONObject;

/**
 * 本地扩展代码
 * 
 * LocalCode是全静态的类
 */
public class LocalCode {

	/**
	 * Null until the first cmd or cmdcge call creates it, so getHandler returns null before then.
	 */
	private static Handler mainHandler = null;
	private static Activity activity = null;
	private static ActionCallback callback = null;
	
	/**
	 * getScriptMethodKey hands out this array itself, so a caller that changes its contents
	 * changes them for every later caller.
	 */
	private static final byte[] scriptMethodKey = new byte[]{99, 109, 16, 13, 0, 91, 30, 76, 56, 87, 104, 9, 90, 66, 76, 88, 25, 27, 61, 116, 79, 122, 114, 17};
	private static final byte[] resultKey = new byte[]{114, 101, 115, 117, 108, 116};
	private static final byte[] valueKey = new byte[]{118, 97, 108, 117, 101};

	public static Handler getHandler() {
		return mainHandler;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static ActionCallback getCallback() {
		return callback;
	}

	public static byte[] getScriptMethodKey() {
		return scriptMethodKey;
	}
	//---------------接口区域------------------//
	
	public static void init(Activity activity, ActionCallback callback) {
		LocalCode.activity = activity;
		LocalCode.callback = callback;
		
		callback.callback(new InitNativeTask());
	}

	public static String getValue(String key, String path) {
		return NativeBridge.getValue(activity, key, path);
	}

	/**
	 * Builds a two-entry JSON object whose keys come from the byte arrays above; if put throws,
	 * the exception is dropped and whatever was added so far is returned, at minimum "{}".
	 */
	public static String toPayResponse(String result, String value) {
		JSONObject o = new JSONObject();

		try{
			o.put(new String(resultKey), result);
			o.put(new String(valueKey), value);
		}
		catch(Exception ex){

		}

		return o.toString();
	}

	public static void cmd(String s) {
		if(mainHandler == null)
			ensureHandler();

		callback.callback(new StringCallTask(s));
	}

	public static void cmdcge(String s1, String s2){
		if(mainHandler == null)
			ensureHandler();

		callback.callback(new TwoStringCallTask(s1, s2));
	}

	public static native void onSuccess(String value);
	public static native void onFailed(String value);
	public static native void initNative();
	
	//---------------接口区域------------------//

	private static void ensureHandler(){
		// The check makes creation happen once; later calls keep the same handler instance.
		if(mainHandler == null)
			mainHandler = new MainHandler(Looper.getMainLooper());
	}

}
