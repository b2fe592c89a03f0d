package com.cydetia.mobile.android.tools.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.view.other.context.GlobalApplication;

/** The app's files. */
public class FileUtil {

	public static byte[] getBytes(String path) throws IOException {
		// Reads the whole file into memory.
		return Files.readAllBytes(Paths.get(path));
	}

	/** A file of that name in the app's avatar folder (made when missing). */
	public static File findUploadAvatar(String name) {
		// In the cache directory, which the system may clear.
		File dir = new File(GlobalApplication.getContext().getCacheDir(), "avatar");
		// Its result is not checked; an existing folder is fine.
		dir.mkdirs();
		return new File(dir, name);
	}

	public static String createPictureName() {
		// A UUID name, so two pictures never share a file.
		return UUIDUtil.getUUID() + ".jpg";
	}
}
