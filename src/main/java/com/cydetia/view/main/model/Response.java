package com.cydetia.view.main.model;

/** A service's answer with a code saying how it was got. */
public class Response<T> {

	/**
	 * A boxed code, so it may be null; both fields are fixed once the response is built.
	 */
	private final Integer code;
	private final T data;

	public Response(Integer code, T data) {
		this.code = code;
		this.data = data;
	}

	public Integer getCode() {
		return code;
	}

	public T getData() {
		return data;
	}
}
