package com.elnetec.forceria.exception;

/**
 * The Class GenerationException is an exception thrown when Forceria cannot
 * start a generation, for example when its input or output is not set.
 */
public class GenerationException extends Exception {

	private static final long serialVersionUID = 3418305912264013817L;

	public GenerationException(String message) {
		super(message);
	}
}
