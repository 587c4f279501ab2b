// Replacement of the APK expansion zip library's opener, written from its caller in this project:
// opens the main and patch expansion files of the app's OBB folder as one zip.
package c.a.a.a.b;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class a_2 {
    private a_2() {
    }

    // the main file, then the patch file, whose entries win over the main file's
    public static b_2 b(Context context, int mainVersion, int patchVersion) throws IOException {
        b_2 zip = new b_2();
        String[] names = {"main." + mainVersion, "patch." + patchVersion};
        for (String name : names) {
            File file = new File(context.getObbDir(), name + "." + context.getPackageName() + ".obb");
            if (file.exists())
                zip.a(file);
        }
        return zip;
    }
}
