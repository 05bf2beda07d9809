/*
 * Helpers for screen density, bitmaps and image files. Several public names forward to one body
 * each (dp2px, decodeBitmap, toInputStream, scaleImage, getImageDir, saveToFile), so a change to
 * that body reaches every alias. They can be chained to turn a Uri into a file path, turn the
 * picture upright from its EXIF tag, bound its size, JPEG-encode it and write it under the app's
 * image directory.
 */
package com.raldenia.qiangua.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.raldenia.qiangua.bean.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sizes, bitmaps and image files. Names that do the same job call one body.
 */
public class DensityUtil {

	/** Longest side, in pixels, of a scaled image. */
	private static final int MAX_SIDE = 1024;

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to nearest. For example, 3 dp at density 1.5 is
		// 4.5; adding 0.5 gives 5, where a plain cast would give 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static Bitmap decodeBitmap(Context context, int resId) {
		// BitmapFactory returns null when the resource can't be decoded as a bitmap, and every
		// alias passes that null on.
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return decodeBitmap(context, resId);
	}

	public static Bitmap readBitmap(Context context, int resId) {
		return decodeBitmap(context, resId);
	}

	public static Bitmap getBitmap(Context context, int resId) {
		return decodeBitmap(context, resId);
	}

	/**
	 * JPEG-compresses the bitmap into an in-memory stream, for upload or saving.
	 */
	public static InputStream toInputStream(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality is 80 of 100. The bytes are held in memory twice, once in the output buffer and
		// once in the copy that toByteArray makes, so large bitmaps cost double.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	public static InputStream compressToStream(Bitmap bitmap) {
		return toInputStream(bitmap);
	}

	public static InputStream bitmapToStream(Bitmap bitmap) {
		return toInputStream(bitmap);
	}

	public static InputStream toBytes(Bitmap bitmap) {
		return toInputStream(bitmap);
	}

	/**
	 * Scales down so the longest side is at most MAX_SIDE; smaller bitmaps come back unchanged.
	 */
	public static Bitmap scaleImage(Bitmap bitmap) {
		// Example: 2048 x 1536 has side 2048, so it becomes 1024 x 768. Integer division rounds
		// down, so 3000 x 1001 becomes 1024 x 341.
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= MAX_SIDE) {
			return bitmap;
		}
		// Both sides are multiplied by the same factor before dividing, which keeps the aspect
		// ratio; the true flag asks for filtered scaling.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
				bitmap.getHeight() * MAX_SIDE / side, true);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap) {
		return scaleImage(bitmap);
	}

	public static Bitmap toHeadBitmap(Bitmap bitmap) {
		return scaleImage(bitmap);
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		// Zero returns the same object. Any other angle returns a new bitmap and leaves the source
		// for the caller to recycle.
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// For 90 or 270 degrees the result has its width and height swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * The rotation stored in the image's EXIF orientation tag, in degrees.
	 */
	public static int readDegree(String path) throws IOException {
		// The ExifInterface constructor throws IOException when the file can't be read, and that
		// passes to the caller. Flipped or transposed orientations fall to the default and give 0.
		switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}

	/**
	 * The app's image directory, without a trailing separator; it is created if missing.
	 */
	public static String getImageDir() {
		File dir = new File(MyApplication.AppPath, "image");
		// The result of mkdirs is not read, so the path is returned whether or not the directory
		// now exists.
		dir.mkdirs();
		return dir.getPath();
	}

	public static String getPhotoDir() {
		// The same directory with a trailing separator, ready for a file name to be appended.
		return getImageDir() + File.separator;
	}

	public static String getImagePath(String name) {
		return getImageDir() + File.separator + name;
	}

	/**
	 * A file Uri gives its path; a content Uri is looked up in the media store.
	 */
	public static String getPathFromUri(Uri uri, Context context) {
		if ("file".equals(uri.getScheme())) {
			// A file Uri's path is returned as it is, without checking that the file exists.
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}

	public static void saveToFile(String path, InputStream in) throws IOException {
		// FileOutputStream creates the file or truncates an existing one.
		FileOutputStream out = new FileOutputStream(path);
		byte[] buffer = new byte[8192];
		int n;
		// Copies in 8 KB chunks until read returns -1.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Both streams are closed here, so the caller must not use the input stream afterwards.
		out.close();
		in.close();
	}

	public static void saveStream(String path, InputStream in) throws IOException {
		saveToFile(path, in);
	}

	public static boolean isSdCardMounted() {
		return StorageUtil.isExternalStorageMounted();
	}
}
