package com.teldevel.events;

/**
 * Exceptions carrying an ErrorInfo object.
 */
public class CodedException extends Exception {

	/**
	 * The error object.
	 */
	ErrorInfo error;

	/**
	 * Initializes the exception with an error object.
	 * 
	 * @param error - the error object.
	 */
	public CodedException(final ErrorInfo error) {
		// All constructors chain into the (error, cause) one, so error is always stored.
		this(error, null);
	}

	/**
	 * Initializes a class with an error code and a plain text error message.
	 * 
	 * @param errorCode - the error code.
	 * @param errorMessage - the error message.
	 */
	public CodedException(final int errorCode, final String errorMessage) {
		this(new ErrorInfo(errorCode, errorMessage));
	}

	/**
	 * Initializes the exception with an error object and a cause.
	 * 
	 * @param error - the error object.
	 * @param cause - the throwable that caused this.
	 */
	public CodedException(final ErrorInfo error, final Exception cause) {
		// The message is read from error, so a null error fails here.
		super(error.getMessage(), cause);
		this.error = error;
	}

	/**
	 * Initializes a class with an error code and a plain text error message.
	 * 
	 * @param errorCode - the error code.
	 * @param errorMessage - the error message.
	 * @param cause - the throwable that caused this.
	 */
	public CodedException(final int errorCode, final String errorMessage, final Exception cause) {
		this(new ErrorInfo(errorCode, errorMessage), cause);
	}

	/**
	 * Returns the error object of this exception.
	 * 
	 * @return error - the error object.
	 */
	public ErrorInfo getError() {
		// Null only if a subclass clears it; every constructor stores a non-null error or throws.
		return error;
	}
}
