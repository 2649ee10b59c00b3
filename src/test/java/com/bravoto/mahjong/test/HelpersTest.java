/*
 * Exercises AndroidHelper's file, bitmap and device helpers, NativeFontHelper's glyph drawing and
 * the M calls under Robolectric. File tests build a small tree in a temporary folder; device tests
 * start a game so the helpers have a context, then change the shadowed system services between
 * asserts.
 */
package com.bravoto.mahjong.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.bravoto.mahjong.jufengwl.AndroidHelper;
import com.bravoto.mahjong.jufengwl.M;
import com.bravoto.mahjong.jufengwl.NativeFontHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The file, memory and system helpers, text to bitmap, and the optional hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** from/a.txt "tile" and from/sub/b.txt "wind". */
	private File tree() throws Exception {
		File from = temp.newFolder("from");
		new File(from, "sub").mkdir();
		Files.write(new File(from, "a.txt").toPath(), "tile".getBytes());
		Files.write(new File(from, "sub/b.txt").toPath(), "wind".getBytes());
		return from;
	}

	@Test
	public void copyFolderMovesATreeAndDeleteDirectoryRemovesIt() throws Exception {
		File from = tree();
		File to = new File(temp.getRoot(), "to");

		// copyFolder moves: after a full copy the source is gone.
		AndroidHelper.copyFolder(from.getPath(), to.getPath());

		assertFalse(from.exists());
		assertEquals("tile", new String(Files.readAllBytes(new File(to, "a.txt").toPath())));
		assertEquals("wind", new String(Files.readAllBytes(new File(to, "sub/b.txt").toPath())));
		// deleteFile refuses a directory and returns false; deleteDirectory succeeds once, then
		// returns false for the missing path.
		assertFalse(AndroidHelper.deleteFile(to.getPath()));
		assertTrue(AndroidHelper.deleteDirectory(to.getPath()));
		assertFalse(to.exists());
		assertFalse(AndroidHelper.deleteDirectory(to.getPath()));
	}

	@Test
	public void copyFolderKeepsTheSourceWhenACopyFails() throws Exception {
		File from = tree();
		File to = temp.newFolder("to");
		// b.txt cannot be written where a folder of that name stands
		new File(to, "sub/b.txt").mkdirs();

		// After that failed copy the source tree must be left whole, with its files and contents
		// unchanged.
		AndroidHelper.copyFolder(from.getPath(), to.getPath());

		assertEquals("tile", new String(Files.readAllBytes(new File(from, "a.txt").toPath())));
		assertEquals("wind", new String(Files.readAllBytes(new File(from, "sub/b.txt").toPath())));
	}

	@Test
	public void loadBitmapDecodesThePngAtTheOffset() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 1, 2, 3 });
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", out);
		byte[] data = out.toByteArray();

		// Three junk bytes precede the PNG, so offset 3 and length data.length - 3 cover exactly
		// the image, which decodes as 3 by 2 ARGB_8888.
		Bitmap bitmap = AndroidHelper.loadBitmap(data, 3, data.length - 3);

		assertEquals(3, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
		assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
	}

	@Test
	public void systemHelpersReadTheDevice() throws Exception {
		Game game = new Game();
		Context app = game.activity.getApplication();

		assertTrue(AndroidHelper.hasNet());
		// hasNet is true with the shadow's default network and false once the active network is
		// null.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(AndroidHelper.hasNet());

		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(AndroidHelper.simValid());
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(AndroidHelper.simValid());

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// getFreeMem returns the availMem the activity manager reports, here 123456789.
		memory.availMem = 123456789L;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(123456789L, AndroidHelper.getFreeMem());

		String first = Files.readAllLines(new File("/proc/meminfo").toPath()).get(0);
		// getTotalMem must equal the digits of the host's first /proc/meminfo line, so a line such
		// as "MemTotal: 2048 kB" gives 2048; the test needs a host that has that file.
		assertEquals(Long.parseLong(first.replaceAll("[^0-9]", "")), AndroidHelper.getTotalMem());
	}

	/**
	 * Native graphics mode makes Robolectric draw real pixels, which the comparison against a
	 * blank bitmap of the same size needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fontHelperDrawsCharactersAndReturnsTheirWidths() {
		NativeFontHelper font = new NativeFontHelper(null, 24, 32, 8);
		float[] widths = font.fillCache("AB".toCharArray(), 2, 2);

		assertTrue(widths[0] > 0 && widths[1] > 0);
		assertTrue(font.getAscent() > 0);
		assertTrue(font.getAscent() - font.getDescent() <= 24);
		// For these arguments the bitmap is expected to be 32 times 32 pixels wide and 32 high.
		assertEquals(32 * 32, font.getBitmap().getWidth());
		assertEquals(32, font.getBitmap().getHeight());
		assertFalse("the glyphs are drawn", font.getBitmap().sameAs(Bitmap.createBitmap(32 * 32, 32, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void optionalHooksDoNothingWithoutTheirClass() throws Exception {
		Game game = new Game();
		// Passes as long as none of the three calls throws.
		M.init(game.activity);
		M.start(game.activity);
		M.end(game.activity);
	}
}
