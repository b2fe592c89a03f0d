/*
 * Checked exception carrying a message and, optionally, the cause it wraps.
 */
package com.cydetia.android.base.exception;

public class AppException extends Exception {

	public AppException(String message) {
		super(message);
	}

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}
}
