/*
 * A Robolectric shadow of SoundPool that records, for each stream it hands out, its state and its
 * left and right volumes, plus the sound ids unloaded and whether the pool was released. The
 * constructor sets last, so a test can reach the pool the app created most recently. Stream ids
 * count up from 1 and are never reused, because no entry is removed from states.
 */
package com.bravoto.mahjong.test;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part for the effects tests: a SoundPool that keeps each stream's state and volumes,
 * which Robolectric's own shadow does not.
 */
@Implements(SoundPool.class)
public class TrackingSoundPool extends ShadowSoundPool {
	public static TrackingSoundPool last;

	/** Each stream's state: playing, paused or stopped. */
	public final Map<Integer, String> states = new HashMap<>();
	public final Map<Integer, float[]> volumes = new HashMap<>();
	public final List<Integer> unloaded = new ArrayList<>();
	public boolean released;

	public TrackingSoundPool() {
		last = this;
	}

	@Override
	@Implementation
	protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
		// The super call keeps ShadowSoundPool's own record of plays.
		super._play(soundId, left, right, priority, loop, rate);
		// The third play gives 2 + 1 = 3; ids stay unique because states only grows.
		int stream = states.size() + 1;
		states.put(stream, "playing");
		volumes.put(stream, new float[] { left, right });
		return stream;
	}

	@Implementation
	protected void pause(int stream) {
		// Changes only a stream that is playing; a stopped or unknown stream is left as it is.
		// resume does the reverse, from paused only.
		states.replace(stream, "playing", "paused");
	}

	@Implementation
	protected void resume(int stream) {
		states.replace(stream, "paused", "playing");
	}

	@Implementation
	protected void stop(int stream) {
		// Changes only a stream that exists, whatever its state; an unknown id adds no entry.
		states.replace(stream, "stopped");
	}

	@Implementation
	protected void _setVolume(int stream, float left, float right) {
		volumes.put(stream, new float[] { left, right });
	}

	@Implementation
	protected boolean unload(int soundId) {
		unloaded.add(soundId);
		return true;
	}

	@Implementation
	protected void native_release() {
		released = true;
	}
}
