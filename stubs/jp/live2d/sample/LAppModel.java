// Stand-in for the Live2D sample's model class (the Live2D renderer is not served by any
// registry): plays no animation, only logs and remembers the group of the last motion started.
package jp.live2d.sample;

import android.util.Log;

public class LAppModel {
    private static final String TAG = "LAppModel";

    private String lastMotionGroup = null;

    public void startMotion(String group, int no, int priority) {
        Log.i(TAG, "startMotion group = " + group + ", no = " + no + ", priority = " + priority);
        lastMotionGroup = group;
    }

    /**
     * Returns the group of the last motion started, or null if none has been started.
     */
    public String getLastMotionGroup() {
        return lastMotionGroup;
    }
}
