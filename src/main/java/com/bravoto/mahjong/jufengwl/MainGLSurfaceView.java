package com.bravoto.mahjong.jufengwl;

import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bravoto.mahjong.jufengwl.bridge.DestroyTask;
import com.bravoto.mahjong.jufengwl.bridge.EditTextTask;
import com.bravoto.mahjong.jufengwl.bridge.GameRenderer;
import com.bravoto.mahjong.jufengwl.bridge.PauseTask;
import com.bravoto.mahjong.jufengwl.bridge.ResumeTask;
import com.bravoto.mahjong.jufengwl.bridge.ShowEditBoxTask;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * 其实就是个自定义的GLSurfaceView
 */
public class MainGLSurfaceView extends GLSurfaceView {

    /**
     * Both EGL settings must be made before start() calls setRenderer. This asks for an OpenGL ES
     * 2.0 context with 8-bit RGBA, a 24-bit depth buffer and an 8-bit stencil buffer.
     */
    public MainGLSurfaceView(BaseGameActivity paramGameActivity) {
        super(paramGameActivity);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 24, 8);

		try {
			// The method is looked up by reflection, so if it is missing only a stack trace is
			// printed, and the EGL context is then not kept across pauses.
			Method localMethod = Class.forName(getClass().getName()).getMethod("setPreserveEGLContextOnPause", new Class[] { Boolean.TYPE });
			localMethod.setAccessible(true);
			localMethod.invoke(this, new Object[] { Boolean.TRUE });
		} catch (Exception e) {
			e.printStackTrace();
		}
        this.activity = paramGameActivity;
        // The static helpers below use the last constructed view. Calling them before any view
        // exists throws NullPointerException.
        instance = this;
    }

    /**
     * These static accessors let other classes read and write the private fields of a given view.
     */
    public static NativeGLAppView getNativeView(MainGLSurfaceView paramMainGLSurfaceView)
    {
        return paramMainGLSurfaceView.nativeView;
    }
    public static void setNativeView(MainGLSurfaceView paramMainGLSurfaceView, NativeGLAppView paramNativeGLAppView)
    {
        paramMainGLSurfaceView.nativeView = paramNativeGLAppView;
    }
    public static BaseGameActivity getActivity(MainGLSurfaceView paramMainGLSurfaceView)
    {
        return paramMainGLSurfaceView.activity;
    }
    public static void setInputEnabled(MainGLSurfaceView paramMainGLSurfaceView, boolean paramBoolean)
    {
        paramMainGLSurfaceView.inputEnabled = paramBoolean;
    }
    public static boolean isInputEnabled(MainGLSurfaceView paramMainGLSurfaceView)
    {
        return paramMainGLSurfaceView.inputEnabled;
    }
    public static void setPaused(MainGLSurfaceView paramMainGLSurfaceView, boolean paramBoolean)
    {
        paramMainGLSurfaceView.paused = paramBoolean;
    }
    public static boolean isPaused(MainGLSurfaceView paramMainGLSurfaceView)
    {
        return paramMainGLSurfaceView.paused;
    }
    public static float[] getScale(MainGLSurfaceView paramMainGLSurfaceView)
    {
        return paramMainGLSurfaceView.scale;
    }
    public static void setTimestamp(MainGLSurfaceView paramMainGLSurfaceView, long paramLong)
    {
        paramMainGLSurfaceView.timestamp = paramLong;
    }
    public static long getTimestamp(MainGLSurfaceView paramMainGLSurfaceView)
    {
        return paramMainGLSurfaceView.timestamp;
    }
    public static MainGLSurfaceView getInstance()
    {
        return instance;
    }
    public static List<TouchEvent> getTouchEvents(MainGLSurfaceView paramMainGLSurfaceView)
    {
        return paramMainGLSurfaceView.touchEvents;
    }
    public static List<SFKeyEvent> getKeyEvents(MainGLSurfaceView paramMainGLSurfaceView)
    {
        return paramMainGLSurfaceView.keyEvents;
    }
    private static MainGLSurfaceView instance = null;
    private boolean inputEnabled;
    private BaseGameActivity activity;
    private boolean imeOpen;
    private NativeGLAppView nativeView = new NativeGLAppView();
    private boolean paused;
    private GLSurfaceView.Renderer renderer;
    /**
     * This is the target size for touch coordinates, with x in slot 0 and y in slot 1. While both
     * are 0, every reported position is 0.
     */
    private float[] scale = new float[2];
    private long timestamp;
    /**
     * Both queues are filled on the UI thread while holding this view's monitor. Whoever drains
     * them must lock the same monitor.
     */
    private List<TouchEvent> touchEvents = new LinkedList<>();
    private List<SFKeyEvent> keyEvents = new LinkedList<>();

    /**
     * GLSurfaceView allows setRenderer only once, so call this exactly once, and before any
     * queueEvent call.
     */
    public void start()
    {
        this.renderer = new GameRenderer(this);
        setRenderer(this.renderer);
    }

    /**
     * This maps view pixels into the scale space: with scale[0] at 1280 and a width of 640, x 320
     * becomes 640. time is in seconds. pointerCount must not exceed 10, the length of the event
     * arrays.
     */
    private TouchEvent createTouchEvent(MotionEvent paramMotionEvent, int paramInt) {
        TouchEvent localTouchEvent = new TouchEvent();

        localTouchEvent.pointerCount = paramMotionEvent.getPointerCount();
        localTouchEvent.time = (System.currentTimeMillis() / 1000.0D);

        for (int l = 0; l < localTouchEvent.pointerCount; ++l) {

            // only the pointer that caused the event gets the given action, the others are reported as moves
            if (l == paramMotionEvent.getActionIndex())
                localTouchEvent.actions[l] = paramInt;
            else
                localTouchEvent.actions[l] = 2;

            localTouchEvent.xs[l] = (paramMotionEvent.getX(l) * this.scale[0] / getWidth());
            localTouchEvent.ys[l] = (paramMotionEvent.getY(l) * this.scale[1] / getHeight());
            localTouchEvent.pointerIds[l] = paramMotionEvent.getPointerId(l);
        }

        return localTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        boolean ret = false;

        if (this.nativeView != null) {

            TouchEvent ev = null;

            // DOWN and POINTER_DOWN become 0, UP and POINTER_UP become 1, MOVE becomes 2, and
            // CANCEL and OUTSIDE become 3. Any other action produces no event.
            int type = paramMotionEvent.getActionMasked();

            switch (type) {
                case 0:
                case 5:
                    ev = createTouchEvent(paramMotionEvent, 0);
                    break;
                case 1:
                case 6:
                    ev = createTouchEvent(paramMotionEvent, 1);
                    break;

                case 2:
                    ev = createTouchEvent(paramMotionEvent, 2);
                    break;

                case 4:
                case 3:
                    ev = createTouchEvent(paramMotionEvent, 3);
            }

            if (ev != null) {
                // Input that arrives while paused or disabled is dropped, not deferred.
                if (!this.paused && this.inputEnabled) {
                    synchronized (this) {
                        this.touchEvents.add(ev);
                    }
                }
            }
            // The touch is consumed whenever nativeView exists, even if it was dropped.
            ret = true;;
        }

        return ret;
    }
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean ret = false;
        if (this.nativeView != null)
            switch (paramInt) {
                // Volume up (24) and volume down (25) raise or lower STREAM_MUSIC by one step and
                // show the volume UI. They are never queued for the game.
                case 24:
                    ret = true;
                    AudioManager audioManager = (AudioManager)this.activity.getSystemService("audio");
                    audioManager.adjustStreamVolume(3, 1, 1);
                    break;
                // D-pad keys, menu, enter and media play/pause are queued as action 0 (down), and
                // they are consumed even when dropped.
                case 21:
                case 22:
                case 20:
                case 19:
                case 82:
                case 23:
                case 66:
                case 85:
                    ret = true;
                    if (!this.paused && this.inputEnabled) {
                        synchronized (this) {
                            this.keyEvents.add(new SFKeyEvent(0, paramInt));
                            break;
                        }
                    }
                    break;
                // Back is consumed as well, so it never reaches the default handling while
                // nativeView exists.
                case 4:
                    ret = true;
                    if (!this.paused && this.inputEnabled)
                        synchronized (this) {
                            this.keyEvents.add(new SFKeyEvent(0, paramInt));
                            break;
                        }
                    break;
                case 25:
                    ret = true;
                    ((AudioManager)this.activity.getSystemService("audio")).adjustStreamVolume(3, -1, 1);
                    break;
                default:
                    ret = super.onKeyDown(paramInt, paramKeyEvent);
            }
        return ret;
    }
    @Override
    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
        boolean ret = false;
        if (this.nativeView != null)
            switch (paramInt) {
                // Key-ups for the same keys plus back are queued as action 1. Volume key-ups go to
                // the default handling.
                case 4:
                case 21:
                case 22:
                case 20:
                case 19:
                case 82:
                case 23:
                case 66:
                case 85:
                    ret = true;
                    if (!this.paused && this.inputEnabled) {
                        synchronized (this) {
                            this.keyEvents.add(new SFKeyEvent(1, paramInt));
                            break;
                        }
                    }
                    break;
                default:
                    ret = super.onKeyUp(paramInt, paramKeyEvent);
            }
        return ret;
    }
    @Override
    public void onPause(){
        // super.onPause() is not called, so the GL thread keeps running and PauseTask runs there.
        // Switching to RENDERMODE_WHEN_DIRTY stops continuous frames. Pending input is cleared so
        // it is not delivered after the pause.
        queueEvent(new PauseTask(this));
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        AndroidAudioHelper.pauseBackgroundMusic();
        paused = true;
        synchronized (this) {
            this.touchEvents.clear();
            this.keyEvents.clear();
        }
    }
    @Override
    public void onResume(){
        // Continuous mode is set before the GL thread resumes, and ResumeTask is queued afterwards
        // so that it runs on the resumed thread.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        super.onResume();
        queueEvent(new ResumeTask(this));
        AndroidAudioHelper.resumeBackgroundMusic();
    }
    public void onDestroy(){
        queueEvent(new DestroyTask(this));
    }


    /**
     * imeOpen stops a second edit box from opening until editModeExit clears it. The box is posted
     * so that it is shown on the UI thread.
     */
    public static void openIMEKeyboard(String paramString, String paramString2, final int paramInt, final int maxLength, final int inputType)
    {
        if(!instance.imeOpen){
            instance.imeOpen = true;
            instance.post(new ShowEditBoxTask(paramString, paramString2, maxLength, inputType));
        }
    }
    /**
     * The text is passed to the GL thread instead of being applied on the calling thread.
     */
    public void updateEditTextResult(String paramString) {
        queueEvent(new EditTextTask(this, paramString));
    }

    public void editModeExit()
    {
        instance.imeOpen = false;

    }
    /**
     * This finishes the activity of the last constructed view.
     */
    public static void closeApp() {
        instance.activity.finish();
    }

    public static class SFKeyEvent {
        /**
         * action 0 means key down and 1 means key up. keyCode is the Android key code.
         */
        SFKeyEvent(int paramInt1, int paramInt2) {
            this.action = paramInt1;
            this.keyCode = paramInt2;
        }

        public int action;
        public int keyCode;
    }

    /**
     * 渲染的是时候，获取touch事件的封装结构
     */
    public static class TouchEvent {
        public int pointerCount;
        public int[] actions = new int[10];
        public float[] xs = new float[10];
        public float[] ys = new float[10];
        public int[] pointerIds = new int[10];
        public double time;

        /**
         * There is fixed room for 10 pointers. Slots beyond pointerCount keep pointer id -1 and
         * action 0.
         */
        TouchEvent() {
            for (int i = 0; i < 10; ++i) {
                pointerIds[i] = -1;
            }

            time = 0;
        }
    }
}
