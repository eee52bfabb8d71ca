// Stand-in for the Live2D sample's sound helper (the Live2D renderer is not served by any
// registry): plays nothing, only keeps the context until release.
package jp.live2d.utils.android;

import android.content.Context;

public class SoundManager {
    private static Context context;

    public static void init(Context c) {
        context = c;
    }

    public static void release() {
        context = null;
    }
}
