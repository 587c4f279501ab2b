// Replacement of the APK expansion zip library's opener, written from its caller in this project:
// opens the main and patch expansion files of the app's OBB folder as one zip.
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class APKExpansionSupport {
    private APKExpansionSupport() {
    }

    // the main file, then the patch file, whose entries win over the main file's
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion) throws IOException {
        ZipResourceFile zip = new ZipResourceFile();
        String[] names = {"main." + mainVersion, "patch." + patchVersion};
        for (String name : names) {
            File file = new File(context.getObbDir(), name + "." + context.getPackageName() + ".obb");
            if (file.exists())
                zip.addPatchFile(file);
        }
        return zip;
    }
}
