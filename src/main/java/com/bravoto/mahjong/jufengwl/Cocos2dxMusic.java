/*
 * Plays one background track at a time through a single MediaPlayer, keeping it while the same
 * path is asked for and replacing it otherwise. The paused and stopped flags record what the
 * player was last told, so resume works only after a pause, and a play or rewind after a stop
 * prepares the player again; end resets all of it.
 */
package com.bravoto.mahjong.jufengwl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * The background music: one MediaPlayer, kept for its path. A path that starts with "/" is a
 * file; any other is one of the app's assets.
 */
public class Cocos2dxMusic {
	private static final String TAG = "Cocos2dxMusic";

	private final Context context;
	private MediaPlayer player;
	private String currentPath;
	private boolean paused;
	private boolean stopped;
	private float volume = 1.0f;

	public Cocos2dxMusic(Context context) {
		this.context = context;
	}

	public void preloadBackgroundMusic(String path) {
		// The same path keeps the current player, so replaying it does not reload; a new path
		// releases the old player first.
		if (path.equals(currentPath))
			return;
		end();
		player = createPlayer(path);
		// After a failed load currentPath stays null, so the next call with that path tries again.
		if (player != null)
			currentPath = path;
	}

	public void playBackgroundMusic(String path, boolean isLoop) {
		preloadBackgroundMusic(path);
		if (player == null)
			return;
		player.setLooping(isLoop);
		playFromStart();
	}

	public void pauseBackgroundMusic() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public void resumeBackgroundMusic() {
		if (player != null && paused) {
			player.start();
			paused = false;
		}
	}

	public void stopBackgroundMusic() {
		if (player != null && !stopped) {
			player.stop();
			stopped = true;
			paused = false;
		}
	}

	public void rewindBackgroundMusic() {
		if (player != null)
			playFromStart();
	}

	public boolean isBackgroundMusicPlaying() {
		return player != null && player.isPlaying();
	}

	public float getBackgroundVolume() {
		return volume;
	}

	public void setBackgroundVolume(float volume) {
		// Clamped to 0..1, so 1.5 becomes 1.0; the stored value is also applied to players created
		// later.
		this.volume = Math.max(0.0f, Math.min(1.0f, volume));
		if (player != null)
			player.setVolume(this.volume, this.volume);
	}

	public void end() {
		if (player != null)
			player.release();
		player = null;
		currentPath = null;
		paused = false;
		stopped = false;
	}

	/**
	 * A stopped player is prepared again before it starts.
	 */
	private void playFromStart() {
		try {
			if (stopped) {
				player.prepare();
				stopped = false;
			}
			// seekTo(0) makes a play or rewind start from the beginning even when the player was
			// paused partway through.
			player.seekTo(0);
			player.start();
			paused = false;
		} catch (Exception e) {
			Log.e(TAG, "play " + currentPath, e);
		}
	}

	private MediaPlayer createPlayer(String path) {
		MediaPlayer p = new MediaPlayer();
		try {
			if (path.startsWith("/")) {
				p.setDataSource(path);
			} else {
				AssetFileDescriptor fd = context.getAssets().openFd(path);
				p.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
			}
			p.prepare();
			p.setVolume(volume, volume);
			return p;
		} catch (Exception e) {
			Log.e(TAG, "load " + path, e);
			p.release();
			return null;
		}
	}
}
