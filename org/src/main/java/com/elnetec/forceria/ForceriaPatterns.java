package com.elnetec.forceria;

import com.elnetec.forceria.template.StringTemplatePattern;

/**
 *
 * This enum provides the pattern list used in templates to generate code
 *
 *
 */
public enum ForceriaPatterns implements StringTemplatePattern {

	/** the package of the generated class */
	PACKAGE_NAME("PACKAGE_NAME"),

	/** to set the serializable UID new random */
	SERIALIZABLE_UID("SERIALIZABLE_UID"),

	/** the name of the node class */
	NODE_CLASSNAME("NODE_CLASSNAME"),

	/** the name of the content class */
	CONTENT_CLASSNAME("CONTENT_CLASSNAME"),

	/** the name of the content instance variable */
	CONTENT_INSTANCE_NAME("CONTENT_INSTANCE_NAME"),

	/** <p> parent class name </p> */
	PARENT_CLASSNAME("PARENT_CLASSNAME"),

	/** <p> methods to manage setting the parent class </p> */
	PARENT_MANAGEMENT("PARENT_MANAGEMENT"),

	/** <p> methods to manage setting children classes </p> */
	CHILDREN_MANAGEMENT("CHILDREN_MANAGEMENT"),

	/** <p> methods to persist pojo's children </p> */
	PERSIST_CHILDREN("PERSIST_CHILDREN"),

	/** <p> methods to retrieve pojo's children </p> */
	LOAD_CHILDREN("LOAD_CHILDREN"),

	/** import to add to the java pojos */
	IMPORT("IMPORT"),

	/** <p> child node class name </p> */
	CHILD_NODE_CLASSNAME("CHILD_NODE_CLASSNAME");

	// pattern
	private String pattern = null;

	/**
	 * Creates a new pattern
	 *
	 * @param pattern the pattern
	 */
	ForceriaPatterns(String pattern) {
		// Each constant passes its own name as the pattern text, but the two are not linked, so
		// renaming a constant leaves its pattern text unchanged.
		this.pattern = pattern;
	}

	@Override
	public String getPattern() {
		// Returns the text given at construction; nothing in this enum reassigns it after the
		// constructor, though the field is not final.
		return pattern;
	}
}
