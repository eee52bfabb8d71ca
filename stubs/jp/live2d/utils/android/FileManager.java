// Stand-in for the Live2D sample's file helper (the Live2D renderer is not served by any
// registry): only keeps the application context.
package jp.live2d.utils.android;

import android.content.Context;

public class FileManager {
    private static Context context;

    public static void init(Context c) {
        context = c;
    }
}
