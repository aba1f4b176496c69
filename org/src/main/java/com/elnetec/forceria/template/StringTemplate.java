package com.elnetec.forceria.template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A template text whose markers are written ${PATTERN}. Every value given for
 * a marker is kept, in call order, and the values of one marker are joined by
 * line breaks. A marker that got no value is replaced by nothing.
 */
public class StringTemplate {

	private static final Pattern MARKER = Pattern.compile("\\$\\{(\\w+)\\}");

	/** the template text */
	private String initialContent = null;

	/** the values given for each marker since the last reset */
	private final Map<String, List<String>> values = new HashMap<String, List<String>>();

	/**
	 * Sets the template text @param content the template text
	 */
	public void setInitialContent(String content) {
		initialContent = content;
	}

	/**
	 * Forgets every value given since the last reset
	 */
	public void reset() {
		values.clear();
	}

	/**
	 * Records a value for a marker @param pattern the marker @param value the value
	 * to put in its place @throws StringTemplateException if the text has no such
	 * marker or the value is null
	 */
	public void replace(StringTemplatePattern pattern, String value) throws StringTemplateException {
		String marker = "${" + pattern.getPattern() + "}";
		if (initialContent == null || !initialContent.contains(marker)) {
			throw new StringTemplateException("the template has no marker " + marker);
		}
		if (value == null) {
			throw new StringTemplateException("null value for marker " + marker);
		}
		List<String> markerValues = values.get(pattern.getPattern());
		if (markerValues == null) {
			markerValues = new ArrayList<String>();
			values.put(pattern.getPattern(), markerValues);
		}
		markerValues.add(value);
	}

	/**
	 * @return the text with each marker replaced by its values @throws
	 *         StringTemplateException if no text was set
	 */
	public String getContent() throws StringTemplateException {
		if (initialContent == null) {
			throw new StringTemplateException("the template has no text");
		}
		StringBuffer content = new StringBuffer();
		Matcher matcher = MARKER.matcher(initialContent);
		while (matcher.find()) {
			List<String> markerValues = values.get(matcher.group(1));
			String value = markerValues == null ? "" : String.join("\n", markerValues);
			matcher.appendReplacement(content, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(content);
		return content.toString();
	}
}
