package com.cydetia.view.other.model;

import java.io.File;

/** A file part of a multipart upload. */
public class FormFile {

	/**
	 * paramName is the form field. fileName is the name sent for the file and is kept apart from
	 * file's own name.
	 */
	public final String paramName;
	public final String fileName;
	public final File file;
	/** null: application/octet-stream */
	public final String contentType;

	public FormFile(String paramName, String fileName, File file, String contentType) {
		this.paramName = paramName;
		this.fileName = fileName;
		this.file = file;
		this.contentType = contentType;
	}
}
