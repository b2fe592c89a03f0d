package com.cydetia.mobile.android.tools.file;

import java.io.File;

import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.view.other.context.GlobalApplication;

/** The app's files. */
public class FileUtil {

	/** A file of that name in the app's avatar folder (made when missing). */
	public static File findUploadAvatar(String name) {
		File dir = new File(GlobalApplication.getContext().getCacheDir(), "avatar");
		dir.mkdirs();
		return new File(dir, name);
	}

	public static String createPictureName() {
		return UUIDUtil.getUUID() + ".jpg";
	}
}
