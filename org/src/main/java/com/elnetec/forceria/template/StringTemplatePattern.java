package com.elnetec.forceria.template;

/**
 * A pattern of a StringTemplate: the template text holds it as the marker
 * ${PATTERN}, PATTERN being the value of getPattern().
 */
public interface StringTemplatePattern {

	/**
	 * @return the name of the marker, without ${ and }
	 */
	public String getPattern();
}
