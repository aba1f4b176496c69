package com.elnetec.forceria.exception;

/**
 * The Class FileFormatException is an exception that covers errors with file
 * formats happening inside Forceria.
 */
public class FileFormatException extends Exception {

	/**
	 * Fixed serial version so serialized instances stay compatible while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = -4332891901459479197L;

	public FileFormatException() {
		super();
	}

	public FileFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public FileFormatException(String message) {
		super(message);
	}

	public FileFormatException(Throwable cause) {
		super(cause);
	}
}
