/*
 * Installed as the security manager, it allows every permission check and turns only checkExit
 * into ExitCalled, so System.exit throws instead of ending the test JVM.
 */
package com.bravoto.mahjong.test;

import java.security.Permission;

/**
 * Turns System.exit into an exception while it is installed, so that a test can drive the
 * activity through onDestroy (MainActivity then exits the process).
 */
public class ExitTrap extends SecurityManager {
	public static class ExitCalled extends SecurityException {
		ExitCalled() {
			super("System.exit");
		}
	}

	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkExit(int status) {
		throw new ExitCalled();
	}
}
