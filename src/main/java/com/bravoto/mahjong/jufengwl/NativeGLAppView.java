/*
 * Declares the native entry points that the Java side calls for surface setup, drawing, lifecycle,
 * touch, key and text input. Every method body lives in a native library, so any call made before
 * that library is loaded throws UnsatisfiedLinkError.
 */
package com.bravoto.mahjong.jufengwl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * native（底层c++）与java，显示与事件的接口定义
 */
public class NativeGLAppView {
    /**
     * surface创建时调用
     */
    public native void onSurfaceCreated(GL10 paramGL10, EGLConfig paramEGLConfig);
    /**
     * surface尺寸变化时调用
     */
    public native void onSurfaceChanged(GL10 paramGL10,int paramInt1, int paramInt2);
    /**
     * 每一帧调用，实际渲染
     */
    public native void onDrawFrame(GL10 paramGL10);
    /**
     * 初始化
     */
    public native void init(Context paramContext, GLSurfaceView paramGLSurfaceView);

    /**
     * These lifecycle notifications are forwarded to the native side without arguments.
     */
    public native void onStart();
    public native void onResume();
    public native void onStop();
    public native void onPause();
    /**
     * Takes the same context and view pair as init, for native teardown.
     */
    public native void destroy(Context paramContext, GLSurfaceView paramGLSurfaceView);
    /**
     * 触屏事件
     */
    public native void onTouchEvent(int cnt, int[] actions, float[] xs, float[] ys, int[] pointerIds, double time);
    /**
     * 获取所需的逻辑尺寸
     */
    public native void getRequiredLogicalSize(float[] paramArrayOfFloat, int orientation);
    /**
     * 按键按下
     */
    public native void onKeyDown(int keyCode);
    /**
     * 按键抬起
     */
    public native void onKeyUp(int keyCode);
    /**
     * 文本输入的结果
     */
    public native void editTextContent(String paramString);
}
