/*
 * Checks how XMLUtil prints a parsed DOM document: elements with their attributes in single
 * quotes, comments and text, with each deeper level indented by one more " | " prefix.
 */
package com.elnetec.forceria.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class XMLUtilTest {

	@Test
	void displaysElementsAttributesCommentsAndTextIndented() throws Exception {
		String xml = "<tree dir=\"src\"><!--c--><node name=\"A\">t</node></tree>";
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream systemOut = System.out;
		// The printer writes to System.out, so output is captured in a buffer, and the original
		// stream is restored in finally even if printing fails.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			XMLUtil.displayXMLDocument(document);
		} finally {
			System.setOut(systemOut);
		}

		String expected = String.join(System.lineSeparator(), "<tree dir='src' >", " | <!--c -->",
				" | <node name='A' >", " |  | t", " | </node>", "</tree>", "");
		assertEquals(expected, out.toString("UTF-8"));
	}
}
