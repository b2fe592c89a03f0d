package com.cydetia.view.other.component.imagepicker;

/** The crop of a picked image: its aspect and its size in pixels. */
public class ImagePickerOption {

	final int aspectX, aspectY, outputX, outputY;

	public ImagePickerOption(int aspectX, int aspectY, int outputX, int outputY) {
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		this.outputX = outputX;
		this.outputY = outputY;
	}
}
