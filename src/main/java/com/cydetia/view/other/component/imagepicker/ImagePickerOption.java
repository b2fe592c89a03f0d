package com.cydetia.view.other.component.imagepicker;

/** The crop of a picked image: the picker keeps its centre square, outputX pixels a side. */
public class ImagePickerOption {

	final int outputX;

	/**
	 * The crop is square, so only outputX sets its size.
	 */
	public ImagePickerOption(int aspectX, int aspectY, int outputX, int outputY) {
		this.outputX = outputX;
	}
}
