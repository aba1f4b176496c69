/*
 * Declares a node writer, with progress and control hooks, that writes content to a URI and
 * describes it as a XOM element.
 */
package org.galbevex.core.data.model.io;

import java.io.IOException;
import java.net.URI;

import nu.xom.Element;

import org.galbevex.core.data.model.progress.Controllable;
import org.galbevex.core.data.model.progress.Progressable;

public interface NodeWriter extends Progressable, Controllable {

	public void writeContent(URI nodeURI) throws IOException;
	public Element getXMLDescription();
	public String getFormatSpecification();
}
