/*
 * Plays sound effects from one SoundPool of at most five streams: each path maps to a loaded sound
 * id, cached so each file is loaded once, and every started stream is remembered with its sound
 * and its unscaled side volumes. The effects volume multiplies those stored volumes whenever it
 * changes, and the all-stream calls and unloadEffect walk that stream map.
 */
package com.bravoto.mahjong.jufengwl;

import android.content.Context;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The sound effects, on one SoundPool. A path that starts with "/" is a file; any other is one
 * of the app's assets.
 */
public class Cocos2dxSound {
	private static final String TAG = "Cocos2dxSound";

	/**
	 * A stream's sound and its volumes before the effects volume is applied.
	 */
	private static class Stream {
		final int soundId;
		final float left;
		final float right;

		Stream(int soundId, float left, float right) {
			this.soundId = soundId;
			this.left = left;
			this.right = right;
		}
	}

	private final Context context;
	private final SoundPool pool;
	private final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
	/**
	 * Keys are stream ids returned by play; entries leave only through stopEffect, stopAllEffects,
	 * unloadEffect or end.
	 */
	private final HashMap<Integer, Stream> streams = new HashMap<Integer, Stream>();
	private float volume = 1.0f;

	public Cocos2dxSound(Context context) {
		this.context = context;
		this.pool = new SoundPool.Builder().setMaxStreams(5).build();
	}

	public int preloadEffect(String path) {
		Integer soundId = soundIds.get(path);
		if (soundId == null) {
			// A failed load yields 0 and is cached like any id, so the path is not loaded again
			// until it is unloaded.
			soundId = load(path);
			soundIds.put(path, soundId);
		}
		return soundId;
	}

	/**
	 * pan runs from -1 (left only) to 1 (right only); gain and the effects volume scale both sides.
	 */
	public int playEffect(String path, boolean isLoop, float pitch, float pan, float gain) {
		int soundId = preloadEffect(path);
		// For pan -1 and gain 0.5, left is 0.5 times min(1, 2) = 0.5 and right is 0.5 times min(1,
		// 0) = 0; with an effects volume of 0.5 the pool gets 0.25 and 0.
		float left = gain * Math.min(1.0f, 1.0f - pan);
		float right = gain * Math.min(1.0f, 1.0f + pan);
		// Priority 1; a loop value of -1 repeats forever and 0 plays once; pitch is passed as the
		// playback rate.
		int streamId = pool.play(soundId, left * volume, right * volume, 1, isLoop ? -1 : 0, pitch);
		if (streamId != 0)
			streams.put(streamId, new Stream(soundId, left, right));
		return streamId;
	}

	public void pauseEffect(int streamId) {
		pool.pause(streamId);
	}

	public void resumeEffect(int streamId) {
		pool.resume(streamId);
	}

	public void stopEffect(int streamId) {
		pool.stop(streamId);
		streams.remove(streamId);
	}

	public void pauseAllEffects() {
		for (int streamId : streams.keySet())
			pool.pause(streamId);
	}

	public void resumeAllEffects() {
		for (int streamId : streams.keySet())
			pool.resume(streamId);
	}

	public void stopAllEffects() {
		for (int streamId : streams.keySet())
			pool.stop(streamId);
		streams.clear();
	}

	public float getEffectsVolume() {
		return volume;
	}

	public void setEffectsVolume(float volume) {
		this.volume = Math.max(0.0f, Math.min(1.0f, volume));
		for (HashMap.Entry<Integer, Stream> e : streams.entrySet())
			pool.setVolume(e.getKey(), e.getValue().left * this.volume, e.getValue().right * this.volume);
	}

	/**
	 * Stops the sound's streams and frees it; a later play loads it again.
	 */
	public void unloadEffect(String path) {
		Integer soundId = soundIds.remove(path);
		if (soundId == null)
			return;
		// Iterates over a copy because stopEffect removes entries from the map.
		for (int streamId : new ArrayList<Integer>(streams.keySet())) {
			if (streams.get(streamId).soundId == soundId)
				stopEffect(streamId);
		}
		pool.unload(soundId);
	}

	public void end() {
		pool.release();
		soundIds.clear();
		streams.clear();
	}

	private int load(String path) {
		try {
			if (path.startsWith("/"))
				return pool.load(path, 1);
			return pool.load(context.getAssets().openFd(path), 1);
		} catch (Exception e) {
			Log.e(TAG, "load " + path, e);
			return 0;
		}
	}
}
