package com.elnetec.forceria.xml;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML Utility class.
 * Contains a display method for the XML DOM
 */
public final class XMLUtil {

  /**
   * A private constructor to prevent instantiation
   */
  private XMLUtil() {
  }

  /**
   * Displays the XML Document structure to the standard outputs
   * 
   * @param document
   *          The document to display
   */

  public static void displayXMLDocument(Document document) {
    displayXMLNode("", document);
  }

  /**
   * Prints one node recursively. Text appears as is, comments in comment markup, and elements with
   * their attributes. Children are indented one " | " deeper per level. Other node types print
   * nothing.
   */
  private static void displayXMLNode(String indent, Node n) {
    // Whitespace-only text nodes are printed as well, so formatting whitespace shows up as
    // blank-looking lines.
    if (n.getNodeType() == Node.TEXT_NODE)
      System.out.println(indent + n.getNodeValue());
    else if (n instanceof Comment)
      System.out.println(indent + "<!--" + n.getNodeValue() + " -->");
    else if (n instanceof Element) {
      Element e = (Element) n;
      System.out.print(indent + "<" + e.getTagName() + " ");

      for (int i = 0; i < e.getAttributes().getLength(); i++) {
        Node attributeNode = e.getAttributes().item(i);
        System.out.print(attributeNode.getNodeName() + "='" + attributeNode.getNodeValue() + "' ");
      }
      System.out.println(">");
      NodeList fils = n.getChildNodes();
      for (int i = 0; i < fils.getLength(); i++)
        displayXMLNode(indent + " | ", fils.item(i));

      System.out.println(indent + "</" + e.getTagName() + ">");
    } else if (n instanceof Document) {
      // The document prints no tag of its own, so its children keep the caller's indent.
      NodeList fils = n.getChildNodes();
      for (int i = 0; i < fils.getLength(); i++)
        displayXMLNode(indent, fils.item(i));
    }
  }
}
