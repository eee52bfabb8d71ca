/*
 * Runs BitmapUtil, UtilCommon and ConverterArrayString against real files and bitmaps in the app's
 * cache and files directories. png() writes a blank ARGB_8888 bitmap of the given size as a PNG
 * and returns its path for createBitmap or decodeFile to read back. The file name comes from the
 * size alone, so two calls with the same size write to the same file.
 */
package com.jallevio.garakuta.pampered;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jallevio.garakuta.pampered.ai.data.ConverterArrayString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** BitmapUtil, UtilCommon and ConverterArrayString on real input. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private String png(int width, int height) throws Exception {
        File file = new File(mContext.getCacheDir(), width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes written.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void createBitmapSamplesByTheSideThatNeedsMoreShrinking() throws Exception {
        // 60x90 already fits inside 120x120, so nothing is sampled down and the width stays 60.
        Bitmap small = BitmapUtil.createBitmap(png(60, 90), 120, 120);
        assertEquals(60, small.getWidth());

        // The width needs more shrinking: 480 halves to 240 and 120, a sample of 4 that backs off to 2.
        Bitmap wide = BitmapUtil.createBitmap(png(480, 120), 120, 120);
        assertEquals(240, wide.getWidth());
        // A sample of 2 halves both sides, so the 480x120 source keeps its 4:1 ratio at 240x60.
        assertEquals(60, wide.getHeight());
    }

    @Test
    public void resizeFitsTheBoxKeepingTheRatio() throws Exception {
        // The scale is the smaller of 120/300 = 0.4 and 120/150 = 0.8, so 300x150 becomes 120x60.
        Bitmap resized = BitmapUtil.resize(Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888), 120, 120);
        assertEquals(120, resized.getWidth());
        assertEquals(60, resized.getHeight());

        Bitmap small = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // A bitmap already smaller than the box comes back as the same object, not a copy.
        assertSame(small, BitmapUtil.resize(small, 120, 120));

        // A decoded image as wide as the box keeps a scale of 1, and the platform hands it back as is.
        Bitmap fits = BitmapFactory.decodeFile(png(120, 60));
        assertFalse(BitmapUtil.resize(fits, 120, 120).isRecycled());
    }

    @Test
    public void copyFileToAppDirCopiesTheUrisContent() throws Exception {
        File source = new File(mContext.getCacheDir(), "source.txt");
        // Non-ASCII text checks that the bytes arrive unchanged rather than re-encoded.
        Files.write(source.toPath(), "こんにちは".getBytes(StandardCharsets.UTF_8));

        // The leading slash still lands the copy as copy.txt directly under getFilesDir(), and the
        // call reports true.
        assertTrue(UtilCommon.CopyFileToAppDir(mContext, Uri.fromFile(source), "/copy.txt"));
        assertEquals("こんにちは", new String(Files.readAllBytes(new File(mContext.getFilesDir(), "copy.txt").toPath()), StandardCharsets.UTF_8));
        // A Uri to a file that was never written makes the copy report false instead of throwing.
        assertFalse(UtilCommon.CopyFileToAppDir(mContext, Uri.fromFile(new File(mContext.getCacheDir(), "missing")), "/x.txt"));
    }

    @Test
    public void converterArrayStringStoresTheListAsJson() {
        ArrayList<String> replies = new ArrayList<>(Arrays.asList("晴れ", "雨"));
        String json = ConverterArrayString.fromArrayList(replies);
        // The JSON is compact, with no spaces, and leaves non-ASCII text unescaped; fromString
        // gives back an equal list in the same order.
        assertEquals("[\"晴れ\",\"雨\"]", json);
        assertEquals(replies, ConverterArrayString.fromString(json));
    }
}
