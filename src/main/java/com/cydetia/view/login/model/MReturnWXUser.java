package com.cydetia.view.login.model;

/** A server answer: whether it succeeded, and its content. */
public class MReturnWXUser<T> {

	/**
	 * Filled by JSON parsing; stays false unless the answer says success.
	 */
	private boolean success;
	private T content;

	public boolean isSuccess() {
		return success;
	}

	public T getContent() {
		return content;
	}
}
