package org.galbevex.core.data.model.util;

public class FileUtil {

	private FileUtil() {
		//Does nothing. Do not call!
	}

	/**
	 * Each first entry is a regex for String.replaceAll, hence the escapes; "\\\\" matches one
	 * backslash. Replacements must avoid $ and \, which replaceAll treats specially.
	 */
	private static final String[][] replacementPatterns = new String[][]{
		{"\\\\", "_"},
		{"\\/", "_"},
		{":", "_"},
		{"\\*", "_"},
		{"\\?", "_"},
		{"\"", "_"},
		{"<", "_"},
		{">", "_"},
		{"\\|", "_"}	
	};

	/**
	 * Method to make all characters in text string that is to be a file name,
	 * valid for all common file systems. Replaces \, /, :, *, ?, ", <, > and |
	 * with _.
	 * Preserves all other characters, even whitespace!
	 * @param name the text string
	 * @return the file name
	 */
	public static String convertStringToFileSystemName(String name) {
		// Null yields an empty string, not null.
		if(name==null)  return "";
		for(String[] sa : replacementPatterns) {
			name = name.replaceAll(sa[0],sa[1]);
		}
		return name;
	}

	/**
	 * Method to make all characters in text string that is to be XML tag,
	 * valid. Replaces \, /, :, *, ?, ", <, > and | with _.
	 * Replaces spaces with _ as well.
	 * @param name the text string
	 * @return the XML tag
	 */
	public static String convertStringToXMLTag(String name) {
		if(name==null)  return "";
		for(String[] sa : replacementPatterns) {
			name = name.replaceAll(sa[0],sa[1]);
		}
		// Only the plain space is replaced; tabs and other whitespace stay.
		name = name.replaceAll(" ", "_");
		return name;
	}
}
