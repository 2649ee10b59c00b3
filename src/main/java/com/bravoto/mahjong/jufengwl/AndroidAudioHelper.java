/*
 * A static facade over one music player and one sound player shared by the whole process. init
 * creates both from an Activity once, guarded by sInited. Finalize drops both players and clears
 * the flag, so a later init rebuilds them. Every other method forwards straight to one of the two
 * players. Each must therefore be called after init and before Finalize, or it dereferences a null
 * field.
 */
package com.bravoto.mahjong.jufengwl;

import android.app.Activity;

public class AndroidAudioHelper {
	/**
	 * True between a successful init and the next Finalize; a repeated init while true keeps the
	 * existing players and ignores the new Activity.
	 */
	public static boolean sInited = false;
	
	private static Cocos2dxMusic musicPlayer;
	private static Cocos2dxSound soundPlayer;
	
	public static void init(Activity a) {
		if (!sInited) {
			musicPlayer = new Cocos2dxMusic(a);
			soundPlayer = new Cocos2dxSound(a);
			sInited = true;
		}
	}
	
	public static void Finalize() {
		if (sInited) {
			musicPlayer = null;
			soundPlayer = null;
			sInited = false;
		}
	}
	
	public static void preloadBackgroundMusic(String path) {
		musicPlayer.preloadBackgroundMusic(path);
	}
	public static void playBackgroundMusic(String path, boolean isLoop) {
		musicPlayer.playBackgroundMusic(path, isLoop);
	}
	public static void resumeBackgroundMusic() {
		musicPlayer.resumeBackgroundMusic();
	}
	public static void pauseBackgroundMusic() {
		musicPlayer.pauseBackgroundMusic();
	}
	public static void stopBackgroundMusic() {
		musicPlayer.stopBackgroundMusic();
	}
	public static void rewindBackgroundMusic() {
		musicPlayer.rewindBackgroundMusic();
	}
	public static boolean isBackgroundMusicPlaying() {
		return musicPlayer.isBackgroundMusicPlaying();
	}
	public static float getBackgroundMusicVolume() {
		return musicPlayer.getBackgroundVolume();
	}
	public static void setBackgroundMusicVolume(float volume) {
		musicPlayer.setBackgroundVolume(volume);
	}
	
	public static int preloadEffect(String path) {
		return soundPlayer.preloadEffect(path);
	}
	public static int playEffect(String path, boolean isLoop, float pitch, float pan, float gain) {
		return soundPlayer.playEffect(path, isLoop, pitch, pan, gain);
	}
	public static void resumeEffect(int pSoundId) {
		soundPlayer.resumeEffect(pSoundId);
	}
	public static void pauseEffect(int pSoundId) {
		soundPlayer.pauseEffect(pSoundId);
	}
	public static void stopEffect(int pSoundId) {
		soundPlayer.stopEffect(pSoundId);
	}
	public static float getEffectsVolume() {
		return soundPlayer.getEffectsVolume();
	}
	public static void setEffectsVolume(float volume) {
		soundPlayer.setEffectsVolume(volume);
	}
	public static void unloadEffect(String path) {
		soundPlayer.unloadEffect(path);
	}
	public static void pauseAllEffects() {
		soundPlayer.pauseAllEffects();
	}
	public static void resumeAllEffects() {
		soundPlayer.resumeAllEffects();
	}
	public static void stopAllEffects() {
		soundPlayer.stopAllEffects();
	}
	/**
	 * Ends both players but leaves the fields and sInited as they are; only Finalize clears them.
	 */
	public static void end() {
		musicPlayer.end();
		soundPlayer.end();
	}
}
