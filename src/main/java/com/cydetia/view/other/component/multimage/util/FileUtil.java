package com.cydetia.view.other.component.multimage.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads local files. */
public class FileUtil {

	/** The file's text (UTF-8), or null when it cannot be read. */
	public static String getFileContent(String path) {
		try {
			// The whole file is read into memory. Any failure, including a missing file or a null
			// path, yields null.
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
