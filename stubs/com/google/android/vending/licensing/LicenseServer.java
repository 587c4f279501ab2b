// Stand-in for the Play licence server that the expansion downloader asks before a download:
// there is no store on this machine, so it always refuses (NOT_LICENSED).
package com.google.android.vending.licensing;

public final class LicenseServer {
    public static final int LICENSED = 0x0;
    public static final int NOT_LICENSED = 0x1;

    private LicenseServer() {
    }

    // The server's answer for packageName at versionCode, checked with the app's key and salt
    public static int check(String packageName, int versionCode, String publicKey, byte[] salt) {
        return NOT_LICENSED;
    }
}
