/*
 * Static Android utilities for a native game layer. init(Activity) works out the storage paths,
 * creates missing folders and hands them, with the asset manager, to the native init once. It also
 * stores the Application that hasNet, simValid and getFreeMem later query, so those calls need
 * init first. The other helpers copy and delete folder trees, redraw bitmaps as ARGB_8888, read
 * memory figures and wrap thread calls.
 */
package com.bravoto.mahjong.jufengwl;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class AndroidHelper {
	private static boolean initialized = false;
	private static Application application;
	
	/**
	 * Folder and file names are kept as byte arrays and turned into Strings with new String(bytes)
	 * only where they are used.
	 */
	private static final byte[] dirNameBytes = {0x62, 0x75, 0x6e, 0x74, 0x75, 0x74, 0x75};
	private static final byte[] externalFolderBytes = {0x67, 0x66};
	private static final byte[] dataFolderBytes = {0x64, 0x6f, 0x63, 0x73};
	private static final byte[] memInfoPathBytes = {0x2f, 0x70, 0x72, 0x6f, 0x63, 0x2f, 0x6d, 0x65, 0x6d, 0x69, 0x6e, 0x66, 0x6f};
	
	public static int mGameFps = 30;
	
	/**
	 * SRC transfer mode makes drawBitmap write the source pixels, alpha included, instead of
	 * blending them over the empty target.
	 */
	private static Paint paint = null;
	static {
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}
	/**
	 * Decodes the bytes and redraws them onto a fresh ARGB_8888 bitmap, so callers always get that
	 * format, then recycles the decoded copy. The bytes must decode, since a null from
	 * decodeByteArray would throw at getWidth.
	 */
	public static Bitmap loadBitmap(byte[] d, int offset, int length) {
		Bitmap tempBmp = BitmapFactory.decodeByteArray(d, offset, length);
		Bitmap bmp = Bitmap.createBitmap(tempBmp.getWidth(), tempBmp.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawBitmap(tempBmp, 0, 0, paint);
		tempBmp.recycle();
		return bmp;
	}
	
	/**
	 * Implemented in native code; externalRootPath arrives as null when external storage is not
	 * mounted.
	 */
	public static native void init(Context context, AssetManager assets, String externalRootPath, String innerRootPath, String dataPath, String internalCachePath);	
	
	public static void init(Activity a) {
		// application is replaced on every call, while the path setup below runs only the first
		// time.
		application = a.getApplication();
		if (!initialized) {
			String innerRoot = application.getFilesDir().getAbsolutePath() + File.separator;
			String internalCachePath = application.getDir(new String(dirNameBytes), Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
			File internalCachePathFile = new File(internalCachePath);
			if (!internalCachePathFile.exists()) {
				internalCachePathFile.mkdirs();
			}
			
			String packageName = application.getPackageName();
			String externalRoot = null;
			String dataPath = null;
			
			String storageState = Environment.getExternalStorageState();
			// With storage mounted at, say, /sdcard/, dataPath becomes /sdcard/ plus the external
			// folder, the package name and the data folder, each ending in a separator. Otherwise
			// the path sits under the data directory and externalRoot stays null.
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
				dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
						+ new String(externalFolderBytes) + File.separator
						+ packageName + File.separator
						+ new String(dataFolderBytes) + File.separator;
			} else {
				dataPath = Environment.getDataDirectory().getAbsolutePath() + File.separator
						+ new String(dataFolderBytes) + File.separator;
			}
			
			File dataPathFile = new File(dataPath);
			if (!dataPathFile.exists()) {
				dataPathFile.mkdirs();
			}
			
			init(application, application.getAssets(), externalRoot, innerRoot, dataPath, internalCachePath);
			initialized = true;
			
		}
		
	}
	
	/**
	 * Copies oldPath into newPath recursively, then removes oldPath, so this acts as a move.
	 * If any copy fails, oldPath is kept.
	 */
	public static void copyFolder(String oldPath, String newPath) {
		try {
			(new File(newPath)).mkdirs();
			// list returns null when oldPath is missing or not a folder; the loop then throws into
			// the catch below, which returns before anything is deleted.
			String[] file = (new File(oldPath)).list();
			
			for (int i = 0; i < file.length; i ++) {
				File tempFile;
				if (oldPath.endsWith(File.separator))
					tempFile = new File(oldPath + file[i]);
				else
					tempFile = new File(oldPath + File.separator + file[i]);
				
				if (!tempFile.exists())
					return;
				if (tempFile.isFile()) {
					// An existing target file is truncated and overwritten, and the data is copied
					// in 5 KB chunks.
					try (FileInputStream input = new FileInputStream(tempFile);
							FileOutputStream output = new FileOutputStream(newPath + File.separator + tempFile.getName())) {
						byte[] buffer = new byte[1024 * 5];
						int len = 0;
						
						while ((len = input.read(buffer)) != -1)
							output.write(buffer, 0, len);
						
						output.flush();
					}
				}
				
				if (tempFile.isDirectory()) {
					copyFolder(oldPath + File.separator + file[i], newPath + File.separator + file[i]);
					// a sub-folder that is still there was not wholly moved, so keep this one too
					if (tempFile.exists())
						return;
				}
			}
		} catch (Exception e) {
			return;
		}
		
		File oldFile = new File(oldPath);
		if (oldFile.exists()) {
			if (oldFile.isFile())
				deleteFile(oldPath);
			else
				deleteDirectory(oldPath);
		}
	}
	
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		
		if (file.isFile() && file.exists())
			return file.delete();
		return false;
	}
	
	public static boolean deleteDirectory(String filePath) {
		if (!filePath.endsWith(File.separator))
			filePath = filePath + File.separator;
		
		File dirFile = new File(filePath);
		if (!dirFile.exists() || !dirFile.isDirectory())
			return false;
		
		boolean flag = true;
		File[] files = dirFile.listFiles();
		// Works depth-first and stops at the first child that cannot be removed, leaving the rest;
		// the folder itself is deleted only once it is empty.
		for (int i = 0; i < files.length; i ++) {
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		
		if (!flag)
			return false;
		if (dirFile.delete())
			return true;
		else
			return false;
	}
	
	public static boolean hasNet() {
		ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// True only when an active network exists and reports itself available; a null info, as
		// with no connection, gives false.
		if (info != null && info.isAvailable())
			return true;
		return false;
	}
	public static void setFps(int fps){
		mGameFps=fps;
	}
	public static boolean simValid() {
		boolean boo = false;
		
		TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; absent, locked and unknown states all give false.
		switch (manager.getSimState()) {
			case TelephonyManager.SIM_STATE_READY :
				boo = true;
				break;
			default :
				boo = false;
				break;
		}
		
		return boo;
	}
	
	public static long getCurThreadID() {
		return Thread.currentThread().getId();
	}
	public static void sleep(long millis) {
		try {
			// An interrupt is printed and swallowed, so the call returns early and the thread's
			// interrupt status stays cleared.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
	}
	
	public static long getFreeMem() {
		ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(info);
		// availMem is in bytes, whereas getTotalMem returns the kB figure read from the file.
		return info.availMem;
	}
	
	public static long getTotalMem() {
		BufferedReader reader = null;
		String line = null;
		
		try {
			// Reads only the first line of the file named by memInfoPathBytes, using an
			// 8-character buffer. A failed read leaves line null, and the parse below then throws.
			reader = new BufferedReader(new FileReader(new String(memInfoPathBytes)), 8);
			line = reader.readLine();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// first line of meminfo looks like "MemTotal: <n> kB"
		int begin = line.indexOf(':'), end = line.indexOf('k');
		// Takes the text between the first ':' and the first 'k', so "MemTotal:  2048000 kB" gives
		// " 2048000 ", which is trimmed to 2048000. Values beyond the int range throw
		// NumberFormatException.
		return Integer.parseInt(line.substring(begin + 1, end).trim());
	}
}
