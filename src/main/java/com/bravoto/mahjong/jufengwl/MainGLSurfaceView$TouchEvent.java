package com.bravoto.mahjong.jufengwl;

/**
 * 渲染的是时候，获取touch事件的封装结构
 */
public class MainGLSurfaceView$TouchEvent {
    public int pointerCount;
    public int[] actions = new int[10];
    public float xs[] = new float[10];
    public float[] ys = new float[10];
    public int[] pointerIds = new int[10];
    public double time;

    /**
     * There is fixed room for 10 pointers. Slots beyond pointerCount keep pointer id -1 and action
     * 0.
     */
    MainGLSurfaceView$TouchEvent() {
        for (int i = 0; i < 10; ++i) {
            pointerIds[i] = -1;
        }

        time = 0;
    }
}
