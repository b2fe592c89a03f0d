/*
 * Picks one image. open stores the crop option and starts the system content picker through the
 * delegate, and the owner forwards its activity results to onActivityResult. That method copies
 * the chosen content into a new file named by FileUtil, overwrites the file with a JPEG of the
 * image's centre square at the option's outputX, and reports the file's path.
 */
package com.cydetia.view.other.component.imagepicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.util.ImageUtil;

/** Picks an image with the system picker and hands on its centre square, scaled to the option's size. */
public class ImagePickerUtils {

	/**
	 * The request code a result must carry to be handled; results with other codes are ignored, so
	 * an owner can forward all of its results here.
	 */
	public static final int REQUEST_PICK = 0x2001;

	/** Gets the cropped image's path; the file is missing when the image could not be read. */
	public interface OnCapturePrepare {
		void onCapture(String path);

		void onCapture(List<String> fileList);
	}

	private final Activity activity;
	private final OnCapturePrepare onCapture;
	private final StartActivityForResultDelegate delegate;
	/**
	 * Set by open and read when the result comes back.
	 */
	private ImagePickerOption option;

	public ImagePickerUtils(Activity activity, OnCapturePrepare onCapture, StartActivityForResultDelegate delegate) {
		this.activity = activity;
		this.onCapture = onCapture;
		this.delegate = delegate;
	}

	public void open(ImagePickerOption option) {
		this.option = option;
		delegate.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and other requests return without calling onCapture.
		if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK) {
			return;
		}
		File file = FileUtil.findUploadAvatar(FileUtil.createPictureName());
		try {
			try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
				// REPLACE_EXISTING lets the copy overwrite a file already at that path.
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			Bitmap crop = ImageUtil.centerSquareScaleBitmap(file.getPath(), option.outputX);
			// The square overwrites the copied original in the same file, as a JPEG at quality 90.
			try (FileOutputStream out = new FileOutputStream(file)) {
				crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		} catch (Exception e) {
			// Removes a partly written copy, so a failure in reading, cropping or writing leaves
			// no file, and onCapture still gets the path.
			file.delete();
		}
		onCapture.onCapture(file.getPath());
	}
}
