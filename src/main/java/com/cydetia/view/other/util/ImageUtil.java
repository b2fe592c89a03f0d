package com.cydetia.view.other.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Images: bundled covers, shrinking and square crops. */
public class ImageUtil {

	/** The bundled template cover of that suffix (assets/covers), copied out to a file the page can show. */
	public static File getLocalCover(Context ctx, String suffix) {
		// Copied only when the file is missing. An existing file is returned as it stands, so a
		// changed asset reaches the page only after the file is removed.
		File file = new File(ctx.getFilesDir(), "covers/template_cover_" + suffix + ".png");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = ctx.getAssets().open("covers/template_cover_" + suffix + ".png");
					OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[4096];
				// read returns -1 at the end of the stream, which ends the loop.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} catch (IOException e) {
				// A part-written copy is deleted so the next call copies again. The file returned
				// then does not exist.
				file.delete();
			}
		}
		return file;
	}

	/** Writes src, shrunk to at most 800 px a side, as a JPEG to dest; false when it fails. */
	public static boolean getSmallerImage(String src, File dest) {
		// dest is opened before decoding, so a failed call can leave it empty.
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
			// Data that can't be decoded gives null. The exception that follows is caught and
			// returns false.
			Bitmap b = BitmapFactory.decodeStream(in);
			// scale never exceeds 1, so small images are not enlarged. 1600×1200 gives 0.5 and
			// 800×600.
			float scale = Math.min(1f, 800f / Math.max(b.getWidth(), b.getHeight()));
			return Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale), true)
					.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (Exception e) {
			return false;
		}
	}

	/** The centre square of the image at path, scaled to edge × edge. */
	public static Bitmap centerSquareScaleBitmap(String path, int edge) throws Exception {
		try (InputStream in = new FileInputStream(path)) {
			Bitmap src = BitmapFactory.decodeStream(in);
			int side = Math.min(src.getWidth(), src.getHeight());
			// The offsets centre the square. 400×300 gives side 300 taken from x 50, y 0.
			Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
			return Bitmap.createScaledBitmap(square, edge, edge, true);
		}
	}
}
