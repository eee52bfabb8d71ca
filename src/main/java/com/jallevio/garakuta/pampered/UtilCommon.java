package com.jallevio.garakuta.pampered;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilCommon {
    private static final String TAG = "UtilCommon";

    public static Boolean CopyFileToAppDir(Context context, Uri srcUri, String dst)
    {
        Boolean ret = false;
        // The destination is the files dir string joined directly to dst, so dst must start
        // with a path separator. Both streams are closed whether or not the copy succeeds.
        try (InputStream is = context.getContentResolver().openInputStream(srcUri);
             OutputStream os = new FileOutputStream(context.getFilesDir() + dst)) {
            byte[] bytes = new byte[4096];
            while (true) {
                int len = is.read(bytes);
                if( -1 == len ) {
                    break;
                }
                os.write(bytes, 0, len);
            }

            ret = true;
        }
        catch (Exception e) {
            Log.v(TAG, String.format("CopyFileToAppDir : Error %s", e.getMessage()));
        }

        return ret;
    }
}
