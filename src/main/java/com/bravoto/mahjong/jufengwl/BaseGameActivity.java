/*
 * Builds the game's screen: the helpers are set up first, then the GL view is created, bound to
 * AndroidRunLoop, joined to its native view and started before it becomes the content. After that,
 * start and stop go straight to the native view, while resume, pause and destroy go through the GL
 * view.
 */
package com.bravoto.mahjong.jufengwl;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets up the helpers and the game's GL view, and passes the activity's lifecycle on to the
 * view and its native side.
 */
public class BaseGameActivity extends Activity {
	private MainGLSurfaceView glSurfaceView;

	/**
	 * Static accessor so code in other packages can reach the view; it returns null until onCreate
	 * has run.
	 */
	public static MainGLSurfaceView getGLSurfaceView(BaseGameActivity activity) {
		return activity.glSurfaceView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidHelper.init(this);
		AndroidAudioHelper.init(this);

		glSurfaceView = new MainGLSurfaceView(this);
		AndroidRunLoop.bindGLView(glSurfaceView);
		MainGLSurfaceView.getNativeView(glSurfaceView).init(this, glSurfaceView);
		glSurfaceView.start();
		setContentView(glSurfaceView);
		// keys reach the view only while it has the focus
		glSurfaceView.setFocusable(true);
		glSurfaceView.setFocusableInTouchMode(true);
		glSurfaceView.requestFocus();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MainGLSurfaceView.getNativeView(glSurfaceView).onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MainGLSurfaceView.getNativeView(glSurfaceView).onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		glSurfaceView.onPause();
	}

	@Override
	protected void onDestroy() {
		glSurfaceView.onDestroy();
		super.onDestroy();
	}
}
