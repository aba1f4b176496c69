/*
 * Declares a tree reader, with progress and control hooks, that fills a DataModel from a tree URI
 * and a metadata file name.
 */
package org.galbevex.core.data.model.io;

import java.io.IOException;
import java.net.URI;

import org.galbevex.core.data.model.DataModel;
import org.galbevex.core.data.model.progress.Controllable;
import org.galbevex.core.data.model.progress.Progressable;

public interface TreeReader extends Progressable, Controllable {

	public void readTree(DataModel model, URI treeURI, String metadataFileName) throws IOException;	
}
