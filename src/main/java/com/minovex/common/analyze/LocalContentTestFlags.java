/*
 * Assigns a random boolean to "br_local_content_test" the first time initLocalContentTest runs and
 * keeps any existing value after that; init always returns true, and both query methods return
 * false whatever is stored.
 */
package com.minovex.common.analyze;

import com.minovex.library.base.MmkvStore;

import java.util.Random;

@Deprecated
public class LocalContentTestFlags {

	public static boolean initLocalContentTest() {
		if (MmkvStore.containsKey("br_local_content_test")) {
			MmkvStore.getBoolean("br_local_content_test", true);
		} else {
			MmkvStore.putBoolean("br_local_content_test",
					new Random().nextBoolean()
			);
		}
		return true;
	}

	public static boolean isLocalContentTestEnabled() {
		return false;
	}

	public static boolean isLocalContentTestDisabled() {
		return false;
	}
}
