/*
 * Shrinks a picture before upload. A bounds-only decode reads its size, calculateInSampleSize
 * picks a power-of-two step, a second decode loads the reduced bitmap, and that bitmap is
 * re-encoded into dir/name. If decoding or writing fails, the original path is returned, so
 * callers fall back to the untouched file.
 */
package com.nordaro.hljapp.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：选中的图片按目标尺寸采样后写入上传目录
 */
public class PicUtils {

    /**
     * @param dir     保存目录
     * @param name    保存文件名
     * @param path    原图路径
     * @param reqWidth  目标宽
     * @param reqHeight 目标高
     * @return 压缩后文件的路径（原图无法解码时返回原路径）
     */
    public static String decodeSampledBitmapFromFile(String dir, String name, String path, Integer reqWidth, Integer reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File out = new File(folder, name);
        // The output format follows the target name: ".png" writes PNG, and anything else writes
        // JPEG at quality 80, a value PNG ignores.
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(format, 80, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // Recycled in finally, after compress has finished, on both success and failure.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return out.getAbsolutePath();
    }

    /**
     * 采样率：取 2 的幂，使采样后的宽高都不小于目标宽高
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // For example, 4000×3000 with a target of 800×600: the halves 2000×1500 allow a step
            // of 2, then 1000×750 allow 4, then 500 < 800 stops the loop, so the bitmap decodes at
            // 1000×750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
