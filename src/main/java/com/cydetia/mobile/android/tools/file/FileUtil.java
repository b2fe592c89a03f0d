package com.cydetia.mobile.android.tools.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Files. */
public class FileUtil {

	public static byte[] getBytes(String path) throws IOException {
		return Files.readAllBytes(Paths.get(path));
	}
}
