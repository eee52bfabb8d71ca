/*
 * Produces memory-bounded bitmaps. createBitmap decodes a file with a power-of-two sample size
 * chosen by comparing its size against a maximum box. resize scales an existing bitmap to fit a
 * box while keeping its aspect ratio.
 */
package com.jallevio.garakuta.pampered;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapUtil {
    private static final String TAG = "BitmapUtil";
    public static Bitmap createBitmap(String path, int maxWidth, int maxHeight) {
        // 読み込み時のオプション
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 読み込み対象を取得するのみ
        options.inJustDecodeBounds = true;
        // 指定PATHをデコード
        BitmapFactory.decodeFile(path, options);
        // 最大サイズより小さい画像はそのまま読み込む
        if (options.outWidth < maxWidth && options.outHeight < maxHeight) {
            // Only images strictly smaller on both sides skip sampling; an image exactly at the
            // maximum, such as 1000 wide for maxWidth 1000, takes the path below with sampleSize
            // 1.
            return BitmapFactory.decodeFile(path);
        }
        // 縮小する割合を取得
        float scaleWidth = ((float) maxWidth) / options.outWidth;
        float scaleHeight = ((float) maxHeight) / options.outHeight;
        int size;
        int maxSize;
        // The side with the smaller ratio is the one that overflows the box most, so it sets the
        // sampling.
        if (scaleWidth < scaleHeight) {
            // 横の長さを基準とする
            size = options.outWidth;
            maxSize = maxWidth;
        } else {
            // 縦の長さを基準とする
            size = options.outHeight;
            maxSize = maxHeight;
        }
        int sampleSize = 1;
        while (size > maxSize) {
            size = size / 2;
            sampleSize *= 2;
        }
        // The loop overshoots to the first size at or below the maximum, and halving once keeps
        // the decoded side at or above it. For 4000x3000 into 1000x1000, the size goes 4000 to
        // 2000 to 1000, giving 4; halved to 2, it decodes about 2000x1500.
        if (sampleSize != 1) {
            sampleSize /= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // 指定PATHをデコード
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap resize(Bitmap bitmap, int resizeWidth, int resizeHeight) {
        if (bitmap == null)
            return null;

        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        if (imgWidth < resizeWidth && imgHeight < resizeHeight)
            return bitmap;

        float scaleWidth = ((float) resizeWidth) / imgWidth;
        float scaleHeight = ((float) resizeHeight) / imgHeight;
        // For 2000x1500 into 500x500, min(0.33, 0.25) = 0.25, giving 500x375.
        float scale = Math.min(scaleHeight, scaleWidth);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, imgWidth,
                imgHeight, matrix, false);
        // The input bitmap is recycled, so callers must not use it after this call, unless
        // createBitmap returned the same instance.
        if (resizedBitmap != bitmap) {
            bitmap.recycle();
        }

        return resizedBitmap;
    }


}
