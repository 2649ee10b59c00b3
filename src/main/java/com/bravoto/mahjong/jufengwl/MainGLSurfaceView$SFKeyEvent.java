package com.bravoto.mahjong.jufengwl;

public class MainGLSurfaceView$SFKeyEvent {
    /**
     * action 0 means key down and 1 means key up. keyCode is the Android key code.
     */
    MainGLSurfaceView$SFKeyEvent(int paramInt1, int paramInt2) {
        this.action = paramInt1;
        this.keyCode = paramInt2;
    }

    public int action;
    public int keyCode;
}
