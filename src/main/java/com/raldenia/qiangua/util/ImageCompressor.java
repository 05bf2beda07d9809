package com.raldenia.qiangua.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;

/**
* A compressor for compress image(photo).
*/
public class ImageCompressor {

/**
 * Decodes f scaled down by a power of two to fit 1080x1920, then rotates it by the image's stored
 * rotation.
 */
public static Bitmap compressImage(File f) {
   try {
       final int MAX_HEIGHT = 1920;
       final int MAX_WIDTH = 1080;
       // Decode image size
       BitmapFactory.Options options = new BitmapFactory.Options();
       options.inJustDecodeBounds = true; // set inJustDecodeBounds to
                                          // true, only return image size
       BitmapFactory.decodeFile(f.getPath(), options);
       int width_tmp = options.outWidth, height_tmp = options.outHeight;
       int scale = 0;
       // current only consider a condition: if both MAX_HEIGHT and
       // MAX_WIDTH are limited, then the scale will be same in width and
       // height.
       while (width_tmp >> scale > MAX_WIDTH
               || height_tmp >> scale > MAX_HEIGHT) {
           ++scale;
       }
       options.inSampleSize = (int) Math.pow(2, scale);
       // Decode with inSampleSize
       options.inJustDecodeBounds = false;
       Bitmap bm = BitmapFactory.decodeFile(f.getPath(), options);
       if (bm == null) {
           Log.e("Compress", "Bitmap decode error!");
           throw new Exception("load image error");
       }
       //按图片的旋转角度旋转原图
       return DensityUtil.rotateBitmap(bm, DensityUtil.readDegree(f.getPath()));
   } catch (Throwable e) {
       // Rethrows the original throwable as is, so callers get the real error without a throws
       // clause.
       throw ImageCompressor.<RuntimeException>rethrowUnchecked(e);
   } 
}

//不声明受检异常，原样抛出
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
   // The cast is erased at run time, so it never fails and t itself propagates.
   throw (T) t;
}
}
