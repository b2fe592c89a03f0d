package com.cydetia.view.other.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;

/** Images. */
public class ImageUtil {

	/** The bundled template cover of that suffix (assets/covers), copied out to a file the page can show. */
	public static File getLocalCover(Context ctx, String suffix) {
		File file = new File(ctx.getFilesDir(), "covers/template_cover_" + suffix + ".png");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = ctx.getAssets().open("covers/template_cover_" + suffix + ".png");
					OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} catch (IOException e) {
				file.delete();
			}
		}
		return file;
	}
}
