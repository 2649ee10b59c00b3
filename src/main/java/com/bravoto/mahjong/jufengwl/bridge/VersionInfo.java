/*
 * Holds the labels as byte arrays and builds a new String from one on each getLabel call; an id
 * outside 0 to 8 throws ArrayIndexOutOfBoundsException, and the decoded text depends on the
 * platform's default charset.
 */
package com.bravoto.mahjong.jufengwl.bridge;

/**
 * The app's fixed labels, kept as raw bytes and turned into text with the default charset.
 * 0 and 1 are the SDK's app id and key, 2 the default pay type, 3 the channel, 4 the fourth
 * value given to initGame, 5 and 6 the two halves of the game id, 7 the default of "ontel" and
 * 8 the price type.
 */
public class VersionInfo {
	private static final byte[][] labels = new byte[][] {
			{ 49, 48, 48, 48, 48, 49 },
			{ 97, 112, 112, 107, 101, 121 },
			{ 49 },
			{ 49, 48, 48, 48 },
			{ 109, 97, 104, 106, 111, 110, 103 },
			{ 49, 50, 51, 52 },
			{ 53, 54, 55, 56 },
			{ 48 },
			{ 48 } };

	public static String getLabel(int id) {
		return new String(labels[id]);
	}
}
