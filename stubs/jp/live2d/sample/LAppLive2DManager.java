// Stand-in for the Live2D sample's model manager (the Live2D renderer is not served by any
// registry): holds one placeholder model and makes the view that draws the character's spot.
package jp.live2d.sample;

import android.app.Activity;
import android.util.Log;

public class LAppLive2DManager {
    private static final String TAG = "LAppLive2DManager";

    // The single character model, made with the manager so getModel(0) never returns null.
    private final LAppModel model = new LAppModel();

    public LAppView createView(Activity activity) {
        return new LAppView(activity);
    }

    /**
     * Returns the character's model. There is only one model, so every index gives the same one.
     */
    public LAppModel getModel(int no) {
        return model;
    }

    public void onPause() {
        Log.v(TAG, "onPause");
    }

    public void onResume() {
        Log.v(TAG, "onResume");
    }
}
