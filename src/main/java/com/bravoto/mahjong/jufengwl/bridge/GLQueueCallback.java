/*
 * Adapts ActionCallback to GLSurfaceView.queueEvent; the view is looked up on each call, so it
 * needs the activity's onCreate to have run first.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import com.bravoto.mahjong.jufengwl.ActionCallback;
import com.bravoto.mahjong.jufengwl.BaseGameActivity;

/**
 * Runs each Runnable on the game's GL thread, through the activity's view.
 */
public class GLQueueCallback implements ActionCallback {
	private final BaseGameActivity activity;

	public GLQueueCallback(BaseGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Runnable r) {
		BaseGameActivity.getGLSurfaceView(activity).queueEvent(r);
	}
}
