/*
 * Declares a tree writer, with progress and control hooks, that saves a DataModel under a tree URI
 * with a named metadata file.
 */
package org.galbevex.core.data.model.io;

import java.io.IOException;
import java.net.URI;

import org.galbevex.core.data.model.DataModel;
import org.galbevex.core.data.model.progress.Controllable;
import org.galbevex.core.data.model.progress.Progressable;

public interface TreeWriter extends Progressable, Controllable {

	public void writeTree(DataModel model, URI treeURI, String metadataFileName) throws IOException;
}
