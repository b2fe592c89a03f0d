package com.cydetia.view.other.util;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Image files: shrinking and square crops. */
public class ImageUtil {

	private static final int MAX_EDGE = 800;

	/** Writes src, shrunk to at most 800 px a side, as a JPEG to dest; false when it fails. */
	public static boolean getSmallerImage(String src, File dest) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, opts);
		opts.inSampleSize = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_EDGE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
		if (bitmap == null) {
			return false;
		}
		try (FileOutputStream out = new FileOutputStream(dest)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (Exception e) {
			return false;
		}
	}

	/** The centre square of the image at path, scaled to edge × edge. */
	public static Bitmap centerSquareScaleBitmap(String path, int edge) {
		Bitmap src = BitmapFactory.decodeFile(path);
		int side = Math.min(src.getWidth(), src.getHeight());
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, edge, edge, true);
	}
}
