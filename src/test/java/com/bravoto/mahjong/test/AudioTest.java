/*
 * Drives AndroidAudioHelper against Robolectric's MediaPlayer shadow and the TrackingSoundPool
 * shadow, which records each stream's state and volumes and the unloaded ids. Each test starts a
 * game first so the helper is initialised, collects players as they are created, and the After
 * step releases everything through Finalize so no player outlives its test.
 */
package com.bravoto.mahjong.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.bravoto.mahjong.jufengwl.AndroidAudioHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Background music and sound effects through AndroidAudioHelper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrackingSoundPool.class)
public class AudioTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@After
	public void dropPlayers() {
		AndroidAudioHelper.Finalize();
	}

	/** A sound file that the test wrote, known to the MediaPlayer shadow as one second long. */
	private String media(String name) throws Exception {
		File file = temp.newFile(name);
		Files.write(file.toPath(), new byte[] { 0, 1, 2, 3 });
		// Registers the path with the shadow as 1000 ms long and with no preparation delay, so
		// prepare finishes at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		return file.getPath();
	}

	@Test
	public void backgroundMusicPlaysPausesResumesStopsAndLoops() throws Exception {
		new Game();
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		String first = media("first.ogg");
		String second = media("second.ogg");

		AndroidAudioHelper.playBackgroundMusic(first, false);
		assertTrue(AndroidAudioHelper.isBackgroundMusicPlaying());
		AndroidAudioHelper.pauseBackgroundMusic();
		assertFalse(AndroidAudioHelper.isBackgroundMusicPlaying());
		AndroidAudioHelper.resumeBackgroundMusic();
		assertTrue(AndroidAudioHelper.isBackgroundMusicPlaying());
		AndroidAudioHelper.stopBackgroundMusic();
		// stop clears the paused flag, so this resume does nothing; the rewind below prepares the
		// stopped player again and starts it.
		AndroidAudioHelper.resumeBackgroundMusic();
		assertFalse("only paused music resumes", AndroidAudioHelper.isBackgroundMusicPlaying());
		AndroidAudioHelper.rewindBackgroundMusic();
		assertTrue(AndroidAudioHelper.isBackgroundMusicPlaying());

		// The same path keeps the first player, so only its looping flag changes and no player is
		// added.
		AndroidAudioHelper.playBackgroundMusic(first, true);
		assertEquals(1, players.size());
		assertTrue(players.get(0).isLooping());

		// A new path releases the old player, which the shadow then reports as END.
		AndroidAudioHelper.playBackgroundMusic(second, false);
		assertEquals(2, players.size());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertTrue(players.get(1).isPlaying());

		// 1.5 is clamped to 1.0.
		AndroidAudioHelper.setBackgroundMusicVolume(1.5f);
		assertEquals(1.0f, AndroidAudioHelper.getBackgroundMusicVolume(), 0);
		AndroidAudioHelper.end();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
		assertTrue(TrackingSoundPool.last.released);
	}

	@Test
	public void effectsPlayPanStopAndUnload() throws Exception {
		new Game();
		TrackingSoundPool pool = TrackingSoundPool.last;
		String tile = media("tile.ogg");
		String win = media("win.ogg");

		int tileId = AndroidAudioHelper.preloadEffect(tile);
		int winId = AndroidAudioHelper.preloadEffect(win);
		assertNotEquals(tileId, winId);
		// A second preload of the same path returns the cached id.
		assertEquals(tileId, AndroidAudioHelper.preloadEffect(tile));

		int first = AndroidAudioHelper.playEffect(tile, false, 1, 0, 1);
		int left = AndroidAudioHelper.playEffect(win, true, 1, -1, 0.5f);
		assertEquals("playing", pool.states.get(first));
		// pan -1 with gain 0.5 gives left 0.5 and right 0 at an effects volume of 1.
		assertArrayEquals(new float[] { 0.5f, 0 }, pool.volumes.get(left), 0);

		AndroidAudioHelper.setEffectsVolume(0.5f);
		// Halving the effects volume rescales the live stream from its stored sides: 0.5 times 0.5
		// is 0.25.
		assertArrayEquals(new float[] { 0.25f, 0 }, pool.volumes.get(left), 0);
		AndroidAudioHelper.pauseAllEffects();
		assertEquals("paused", pool.states.get(first));
		assertEquals("paused", pool.states.get(left));
		AndroidAudioHelper.resumeAllEffects();
		assertEquals("playing", pool.states.get(left));

		AndroidAudioHelper.stopEffect(first);
		assertEquals("stopped", pool.states.get(first));
		// Unloading win stops its looping stream and frees its sound id.
		AndroidAudioHelper.unloadEffect(win);
		assertEquals("stopped", pool.states.get(left));
		assertTrue(pool.unloaded.contains(winId));
	}
}
