/*
 * Stand-in for the game engine, the native libraries 8B13C and 3025A, which are not part of this
 * project. Under Robolectric each nested class shadows the `native` methods of one app class
 * (robolectric.properties lists them). Every call is recorded, in order, with its arguments and
 * the name of the thread it came on, and printed as one line; getRequiredLogicalSize writes the
 * design size 1280 x 720. Nothing else is done.
 */
package com.bravoto.mahjong.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

import com.bravoto.mahjong.jufengwl.AndroidHelper;
import com.bravoto.mahjong.jufengwl.AndroidJni;
import com.bravoto.mahjong.jufengwl.AndroidRunLoop;
import com.bravoto.mahjong.jufengwl.LocalCode;
import com.bravoto.mahjong.jufengwl.NativeGLAppView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Each shadow method ends in record, which holds the class lock while it adds a Call to the shared
 * list, so calls() returns a snapshot copy that later engine calls do not change. Touch arrays are
 * cut to their first count entries when recorded, and toString spells out int and float arrays
 * element by element.
 */
public class Engine {
	public static class Call {
		public final String method;
		public final Object[] args;
		public final String thread;

		Call(String method, Object[] args) {
			this.method = method;
			this.args = args;
			this.thread = Thread.currentThread().getName();
		}

		@Override
		public String toString() {
			StringBuilder s = new StringBuilder(method).append('(');
			for (int i = 0; i < args.length; i++) {
				Object a = args[i];
				s.append(i == 0 ? "" : ", ");
				if (a instanceof int[]) s.append(Arrays.toString((int[]) a));
				else if (a instanceof float[]) s.append(Arrays.toString((float[]) a));
				else s.append(a);
			}
			return s.append(") on ").append(thread).toString();
		}
	}

	private static final List<Call> calls = new ArrayList<>();

	/** The calls so far, in order. */
	public static synchronized List<Call> calls() {
		return new ArrayList<>(calls);
	}

	static synchronized void record(String method, Object... args) {
		Call call = new Call(method, args);
		calls.add(call);
		System.out.println("engine: " + call);
	}

	@Implements(NativeGLAppView.class)
	public static class GLAppView {
		@Implementation
		protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
			record("NativeGLAppView.onSurfaceCreated");
		}

		@Implementation
		protected void onSurfaceChanged(GL10 gl, int width, int height) {
			record("NativeGLAppView.onSurfaceChanged", width, height);
		}

		@Implementation
		protected void onDrawFrame(GL10 gl) {
			record("NativeGLAppView.onDrawFrame");
		}

		@Implementation
		protected void init(Context context, GLSurfaceView view) {
			record("NativeGLAppView.init", context, view);
		}

		@Implementation
		protected void onStart() {
			record("NativeGLAppView.onStart");
		}

		@Implementation
		protected void onResume() {
			record("NativeGLAppView.onResume");
		}

		@Implementation
		protected void onStop() {
			record("NativeGLAppView.onStop");
		}

		@Implementation
		protected void onPause() {
			record("NativeGLAppView.onPause");
		}

		@Implementation
		protected void destroy(Context context, GLSurfaceView view) {
			record("NativeGLAppView.destroy", context, view);
		}

		@Implementation
		protected void onTouchEvent(int count, int[] actions, float[] xs, float[] ys, int[] pointerIds, double time) {
			record("NativeGLAppView.onTouchEvent", count, Arrays.copyOf(actions, count), Arrays.copyOf(xs, count),
					Arrays.copyOf(ys, count), Arrays.copyOf(pointerIds, count), time);
		}

		@Implementation
		protected void getRequiredLogicalSize(float[] size, int orientation) {
			size[0] = 1280;
			size[1] = 720;
			record("NativeGLAppView.getRequiredLogicalSize", orientation);
		}

		@Implementation
		protected void onKeyDown(int keyCode) {
			record("NativeGLAppView.onKeyDown", keyCode);
		}

		@Implementation
		protected void onKeyUp(int keyCode) {
			record("NativeGLAppView.onKeyUp", keyCode);
		}

		@Implementation
		protected void editTextContent(String text) {
			record("NativeGLAppView.editTextContent", text);
		}
	}

	@Implements(LocalCode.class)
	public static class Local {
		@Implementation
		protected static void onSuccess(String value) {
			record("LocalCode.onSuccess", value);
		}

		@Implementation
		protected static void onFailed(String value) {
			record("LocalCode.onFailed", value);
		}

		@Implementation
		protected static void initNative() {
			record("LocalCode.initNative");
		}
	}

	@Implements(AndroidRunLoop.class)
	public static class RunLoop {
		@Implementation
		protected static void onSchedule(long scheduleId) {
			record("AndroidRunLoop.onSchedule", scheduleId);
		}
	}

	@Implements(AndroidHelper.class)
	public static class Helper {
		@Implementation
		protected static void init(Context context, AssetManager assets, String externalRootPath,
				String innerRootPath, String dataPath, String internalCachePath) {
			record("AndroidHelper.init", externalRootPath, innerRootPath, dataPath, internalCachePath);
		}
	}

	@Implements(AndroidJni.class)
	public static class Jni {
		@Implementation
		protected void PayMonthCallback(int result) {
			record("AndroidJni.PayMonthCallback", result);
		}
	}
}
