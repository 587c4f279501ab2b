package com.evlalor.newleaf.expansions;

import com.google.android.vending.expansion.downloader.h.g;

/**
 * Downloader service for the APK expansion files.
 */
public class NLDownloaderService extends g {
	
	public static final byte[] SALT = new byte[] {
	       0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	        0, 0, 0
	      };
	
	/**
	 * Base64-encoded public key of the app.
	 */
	@Override
	public String u() {
		return "YOUR_BASE64_PUBLIC_KEY";
	}

	/**
	 * Salt handed to the downloader service.
	 */
	@Override
	public byte[] v() {
		// Returns the shared static array itself, so any change a caller makes to it is seen by
		// every later caller.
		return SALT;
	}

	/**
	 * Class name of the alarm receiver that restarts the download.
	 */
	@Override
	public String r() {
		// Uses the runtime class name, so renaming or moving NLAlarmReceiver keeps this string in
		// step.
		return NLAlarmReceiver.class.getName();
	}
}
