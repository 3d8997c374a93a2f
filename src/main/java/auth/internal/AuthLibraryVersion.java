/*
 * Reports the firebase-auth library version as a string, returning "-1" when the lookup is null,
 * empty or the literal "UNKNOWN", so callers always get a non-empty value.
 */
package auth.internal;

import android.text.TextUtils;

import com.google.android.gms.common.internal.LibraryVersion;

public final class AuthLibraryVersion {
    private static String getLibraryVersion(String libraryName) {
        String version = LibraryVersion.getInstance().getVersion(libraryName);
        if (TextUtils.isEmpty(version) || version.equals("UNKNOWN")) {
            return "-1";
        }
        return version;
    }

    public static String getAuthVersion() {
        return getLibraryVersion("firebase-auth");
    }
}
