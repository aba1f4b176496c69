package com.elnetec.forceria.template;

/**
 * The Class StringTemplateException covers errors met while filling a
 * StringTemplate.
 */
public class StringTemplateException extends Exception {

	private static final long serialVersionUID = -2209514716380942370L;

	public StringTemplateException(String message) {
		super(message);
	}
}
