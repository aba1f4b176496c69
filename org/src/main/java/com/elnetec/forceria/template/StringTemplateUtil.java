package com.elnetec.forceria.template;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads the templates and the model description.
 */
public final class StringTemplateUtil {

	private StringTemplateUtil() {
	}

	/**
	 * @param url a UTF-8 text file, in a folder or a jar @return the text of the
	 *            file @throws IOException if the file cannot be read
	 */
	public static String readTextFile(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * @param in an XML stream @return the parsed document @throws IOException if the
	 *           stream cannot be read or parsed
	 */
	public static Document readXml(InputStream in) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
	}
}
