/*
 * Runnable that asks the native view to tear down, passing it the view's activity and the view
 * itself, on whichever thread runs it.
 */
package com.bravoto.mahjong.jufengwl.bridge;

import com.bravoto.mahjong.jufengwl.MainGLSurfaceView;

public class DestroyTask implements Runnable {
	private final MainGLSurfaceView view;

	public DestroyTask(MainGLSurfaceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		MainGLSurfaceView.getNativeView(view).destroy(MainGLSurfaceView.getActivity(view), view);
	}
}
