/*
 * Checks, under Robolectric, the fixed values the engine reads through MainActivity's static
 * getters once a game has been started.
 */
package com.bravoto.mahjong.test;

import static org.junit.Assert.assertEquals;

import com.bravoto.mahjong.jufengwl.MainActivity;
import com.bravoto.mahjong.jufengwl.NbApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the engine asks of the app and the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFactsTest {
	@Test
	public void factsComeFromTheManifestTheSdkAndTheLabels() throws Exception {
		// Checked before new Game(), since starting the game is what gives the SDK its context;
		// afterwards MainActivity.getValue for the same key returns "1000".
		assertEquals("before the game starts, the SDK gets no context", "d", NbApplication.getValue("KGAME_CHANNEL", "d"));
		new Game();

		assertEquals(1000, MainActivity.getKgameChannelId());
		assertEquals(1, MainActivity.getDefaultK());
		assertEquals(2, MainActivity.getDefaultSK());
		assertEquals(3, MainActivity.getMJDefaultType());
		assertEquals("1000", MainActivity.getValue("KGAME_CHANNEL", "d"));
		assertEquals("{1234-5678}", MainActivity.getAppID());
		assertEquals("1000", MainActivity.getChannelID());
		assertEquals("1", MainActivity.getPayType());
		assertEquals("0", MainActivity.getSdkUserId());
		assertEquals("0", MainActivity.getUserID());
		assertEquals("1.0", MainActivity.getVersionName());
	}
}
