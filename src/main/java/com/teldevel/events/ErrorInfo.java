/*
 * An immutable pair: an int code and a message string, both set once in the constructor and only
 * read afterwards.
 */
package com.teldevel.events;

/**
 * An error code with its plain text message, carried by CodedException.
 */
public class ErrorInfo {

	private final int code;
	private final String message;

	public ErrorInfo(final int code, final String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
