/*
 * Hosts the game's OpenGL ES 2.0 surface and turns Android touch and key input into queued
 * TouchEvent and SFKeyEvent records. Input callbacks run on the UI thread and append to two lists
 * while holding this view's monitor. Lifecycle calls hand PauseTask, ResumeTask, DestroyTask and
 * EditTextTask to the render thread with queueEvent. start() must run once to install a
 * GameRenderer built around this view. Static accessors and the static instance give other code
 * access to the fields, the activity and the IME state.
 */
package com.bravoto.mahjong.jufengwl;

import android.content.Context;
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
     * Requests an ES 2.0 context with 8-bit RGBA, a 24-bit depth buffer and an 8-bit stencil
     * buffer. setPreserveEGLContextOnPause is called through reflection; if the lookup or the call
     * throws, the stack trace is printed and construction goes on. The newest view becomes the
     * static instance.
     */
    public MainGLSurfaceView(BaseGameActivity activity) {
        super(activity);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 24, 8);

		try {
			Method method = getClass().getMethod("setPreserveEGLContextOnPause", Boolean.TYPE);
			method.setAccessible(true);
			method.invoke(this, Boolean.TRUE);
		} catch (Exception e) {
			e.printStackTrace();
		}
        this.activity = activity;
        instance = this;
    }

    public static NativeGLAppView getNativeView(MainGLSurfaceView view)
    {
        return view.nativeView;
    }
    public static void setNativeView(MainGLSurfaceView view, NativeGLAppView nativeView)
    {
        view.nativeView = nativeView;
    }
    public static BaseGameActivity getActivity(MainGLSurfaceView view)
    {
        return view.activity;
    }
    public static void setInputEnabled(MainGLSurfaceView view, boolean enabled)
    {
        view.inputEnabled = enabled;
    }
    public static boolean isInputEnabled(MainGLSurfaceView view)
    {
        return view.inputEnabled;
    }
    public static void setPaused(MainGLSurfaceView view, boolean paused)
    {
        view.paused = paused;
    }
    public static boolean isPaused(MainGLSurfaceView view)
    {
        return view.paused;
    }
    public static float[] getScale(MainGLSurfaceView view)
    {
        return view.scale;
    }
    public static void setTimestamp(MainGLSurfaceView view, long timestamp)
    {
        view.timestamp = timestamp;
    }
    public static long getTimestamp(MainGLSurfaceView view)
    {
        return view.timestamp;
    }
    public static MainGLSurfaceView getInstance()
    {
        return instance;
    }
    public static List<TouchEvent> getTouchEvents(MainGLSurfaceView view)
    {
        return view.touchEvents;
    }
    public static List<SFKeyEvent> getKeyEvents(MainGLSurfaceView view)
    {
        return view.keyEvents;
    }
    /**
     * Holds the most recently constructed view. openIMEKeyboard, editModeExit and closeApp all go
     * through it, so they throw a NullPointerException if no view has been built.
     */
    private static MainGLSurfaceView instance = null;
    private boolean inputEnabled;
    private BaseGameActivity activity;
    private boolean imeOpen;
    private NativeGLAppView nativeView = new NativeGLAppView();
    private boolean paused;
    private GLSurfaceView.Renderer renderer;
    /**
     * Holds the logical width and height that touch coordinates are mapped into. Both start at 0,
     * so until something writes them through getScale every touch maps to (0, 0).
     */
    private float[] scale = new float[2];
    private long timestamp;
    /**
     * Holds pending input, which is appended on the UI thread while holding this view's monitor
     * and cleared on pause. The getters hand out these same lists.
     */
    private List<TouchEvent> touchEvents = new LinkedList<>();
    private List<SFKeyEvent> keyEvents = new LinkedList<>();

    /**
     * GLSurfaceView accepts a renderer only once, so calling this a second time throws
     * IllegalStateException.
     */
    public void start()
    {
        this.renderer = new GameRenderer(this);
        setRenderer(this.renderer);
    }

    /**
     * Copies every pointer of the motion event; the pointer that triggered it gets the given
     * action and the rest get 2. Positions are rescaled from pixels to the logical size: with a
     * view 1080 px wide and scale[0] 720, a touch at x 540 becomes 540 * 720 / 1080 = 360. Time is
     * wall-clock seconds as a double.
     */
    private TouchEvent createTouchEvent(MotionEvent motionEvent, int action) {
        TouchEvent event = new TouchEvent();

        event.pointerCount = motionEvent.getPointerCount();
        event.time = System.currentTimeMillis() / 1000.0D;

        for (int i = 0; i < event.pointerCount; ++i) {

            // only the pointer that caused the event gets the given action, the others are reported as moves
            if (i == motionEvent.getActionIndex())
                event.actions[i] = action;
            else
                event.actions[i] = 2;

            event.xs[i] = motionEvent.getX(i) * this.scale[0] / getWidth();
            event.ys[i] = motionEvent.getY(i) * this.scale[1] / getHeight();
            event.pointerIds[i] = motionEvent.getPointerId(i);
        }

        return event;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        boolean ret = false;

        if (this.nativeView != null) {

            TouchEvent ev = null;

            // Codes passed on are 0 for down, 1 for up, 2 for move and 3 for cancel or outside.
            // Other masked actions, such as hover, produce no event.
            int type = motionEvent.getActionMasked();

            switch (type) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    ev = createTouchEvent(motionEvent, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    ev = createTouchEvent(motionEvent, 1);
                    break;

                case MotionEvent.ACTION_MOVE:
                    ev = createTouchEvent(motionEvent, 2);
                    break;

                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    ev = createTouchEvent(motionEvent, 3);
            }

            // The event is dropped while paused or while input is disabled, yet the touch is still
            // reported as handled.
            if (ev != null) {
                if (!this.paused && this.inputEnabled) {
                    synchronized (this) {
                        this.touchEvents.add(ev);
                    }
                }
            }
            ret = true;
        }

        return ret;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean ret = false;
        // With a native view present, the listed game keys are consumed and, when input is active,
        // queued as SFKeyEvent with action 0. Unlisted keys fall through to GLSurfaceView.
        if (this.nativeView != null)
            switch (keyCode) {
                // Volume up and volume down raise or lower STREAM_MUSIC by one step and show the
                // volume UI. They are never queued for the game.
                case KeyEvent.KEYCODE_VOLUME_UP:
                    ret = true;
                    AudioManager audioManager = (AudioManager)this.activity.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    ret = true;
                    if (!this.paused && this.inputEnabled) {
                        synchronized (this) {
                            this.keyEvents.add(new SFKeyEvent(0, keyCode));
                            break;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    ret = true;
                    if (!this.paused && this.inputEnabled)
                        synchronized (this) {
                            this.keyEvents.add(new SFKeyEvent(0, keyCode));
                            break;
                        }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    ret = true;
                    ((AudioManager)this.activity.getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    break;
                default:
                    ret = super.onKeyDown(keyCode, keyEvent);
            }
        return ret;
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        boolean ret = false;
        // Mirrors onKeyDown with action 1 for the same game keys. Volume keys are not listed here,
        // so they go to the superclass.
        if (this.nativeView != null)
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    ret = true;
                    if (!this.paused && this.inputEnabled) {
                        synchronized (this) {
                            this.keyEvents.add(new SFKeyEvent(1, keyCode));
                            break;
                        }
                    }
                    break;
                default:
                    ret = super.onKeyUp(keyCode, keyEvent);
            }
        return ret;
    }
    /**
     * Stops the native side on the render thread, stops continuous redraws and background music,
     * and discards queued input so nothing stale reaches the game after resuming.
     */
    @Override
    public void onPause(){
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
        // Continuous rendering is restored before the GL thread resumes, and ResumeTask is queued
        // to run on that thread. The paused flag stays true here; only setPaused clears it.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        super.onResume();
        queueEvent(new ResumeTask(this));
        AndroidAudioHelper.resumeBackgroundMusic();
    }
    /**
     * Queues native teardown to run on the render thread.
     */
    public void onDestroy(){
        queueEvent(new DestroyTask(this));
    }


    /**
     * Shows the edit box at most once at a time: imeOpen stays set until editModeExit clears it,
     * so further requests are ignored in the meantime. The box is created through post on the UI
     * thread.
     */
    public static void openIMEKeyboard(String title, String text, final int paramInt, final int maxLength, final int inputType)
    {
        if(!instance.imeOpen){
            instance.imeOpen = true;
            instance.post(new ShowEditBoxTask(title, text, maxLength, inputType));
        }
    }
    /**
     * Delivers the typed text to the native side on the render thread.
     */
    public void updateEditTextResult(String text) {
        queueEvent(new EditTextTask(this, text));
    }

    public void editModeExit()
    {
        instance.imeOpen = false;

    }
    /**
     * Finishes the activity of the most recently constructed view.
     */
    public static void closeApp() {
        instance.activity.finish();
    }

    /**
     * A key event for the native side, where action 0 means pressed and 1 means released.
     */
    public static class SFKeyEvent {
        SFKeyEvent(int action, int keyCode) {
            this.action = action;
            this.keyCode = keyCode;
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
         * The arrays hold up to 10 pointers, and a pointerId of -1 marks slots that
         * createTouchEvent did not fill.
         */
        TouchEvent() {
            for (int i = 0; i < 10; ++i) {
                pointerIds[i] = -1;
            }

            time = 0;
        }
    }
}
