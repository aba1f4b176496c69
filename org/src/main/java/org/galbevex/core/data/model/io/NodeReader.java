/*
 * Declares a node reader, with progress and control hooks, that builds a Node from a XOM element
 * and reads content of type T from a URI.
 */
package org.galbevex.core.data.model.io;

import java.io.IOException;
import java.net.URI;

import nu.xom.Element;

import org.galbevex.core.data.model.Node;
import org.galbevex.core.data.model.progress.Controllable;
import org.galbevex.core.data.model.progress.Progressable;

public interface NodeReader<T> extends Progressable, Controllable {

	public T readContent(URI nodeURI) throws IOException;
	public Node<T> createNode(Element nodeElement);
	public String getFormatSpecification();
}
