/*
 * Rebuilds a DataModel from an XML metadata file in a tree folder. readTree parses the file with
 * XOM, then readChildren walks the elements depth first. For each element it creates a node
 * through the NodeReader that the model maps to the element's slash path and adds that node under
 * its parent. The progress and control methods do nothing.
 */
package org.galbevex.core.data.model.io.impl;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParentNode;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

import org.galbevex.core.data.model.DataModel;
import org.galbevex.core.data.model.Node;
import org.galbevex.core.data.model.io.NodeReader;
import org.galbevex.core.data.model.io.TreeReader;
import org.galbevex.core.data.model.progress.ControllableListener;
import org.galbevex.core.data.model.progress.ControllableState;
import org.galbevex.core.data.model.progress.ProgressableListener;

public class DefaultTreeReader implements TreeReader {

	private DataModel model;
	
	@Override
	public void readTree(DataModel modelToInitialize, URI anURI, String metadataFileName) throws IOException {

		this.model = modelToInitialize;
		
		model.getRootNode().setNodeURI(anURI);
		
		File modelRoot = new File(anURI);
		File xmlMetadata = new File(modelRoot, metadataFileName);
		
		Builder parser = new Builder();
		Document doc;
		try {
			doc = parser.build(xmlMetadata);
			readChildren(null, doc.getRootElement());
			
		} catch (ValidityException e) {
			// Validity and parsing errors reach the caller as IOExceptions, with the root URI
			// already set.
			throw new IOException(e);
		} catch (ParsingException e) {
			throw new IOException(e);
		}
	}
	
	private void readChildren(Node<?> parentNode, Element element) {
		
		String nodePath = buildElementPath(element);
		
		// Readers are looked up by the full element path, so the same tag at different depths can
		// map to different readers.
		NodeReader<?> reader = model.getNodeReader(nodePath);
		
		Node<?> node = null;
		if(reader != null) {
			node = reader.createNode(element);
			
			// The document element's node replaces the model's root and takes the URI that
			// readTree stored on the old root.
			if(parentNode == null) {
				node.setNodeURI(model.getRootNode().getNodeURI());
				model.setRootNode(node);
			} else if(node != null) {
				
				// A URI the reader already set is kept. Otherwise direct children of the root
				// share the root folder URI, and deeper nodes get the parent folder plus their
				// name, e.g. file:/data/tree/a/ and b give file:/data/tree/a/b.
				if(node.getNodeURI() == null) {
					File parentFile = new File(parentNode.getNodeURI());
					File nodeFile = new File(parentFile, node.getName());
					
					if(parentNode == model.getRootNode()) {
						node.setNodeURI(parentFile.toURI());
					} else {
						node.setNodeURI(nodeFile.toURI());
					}
				}
				
				model.addNode(node, parentNode);
			} else {
				// A reader that gives no node leaves out the element with its whole subtree.
				return;
			}
			
			// Children are visited in document order after their parent is in the model, so
			// addNode always gets a parent that is already added.
			for(int i = 0; i < element.getChildElements().size(); i++) {
				Element child = element.getChildElements().get(i);
				readChildren(node, child);
			}
		} else {
			// Without a reader the element and its whole subtree are skipped.
			System.out.println("No reader found for node "+nodePath);
		}
	}	
	
	/**
	 * Prepends each ancestor element's qualified name until the Document is reached. For b in
	 * <tree><a><b/></a></tree> the result grows from /b to /a/b to /tree/a/b.
	 */
	private String buildElementPath(Element element){
		
		StringBuilder sb = new StringBuilder("/");
		sb.append(element.getQualifiedName());
		
		ParentNode elementParentNode = element.getParent();
		Element currentParentElement = null;
		
		if(elementParentNode instanceof Element) {
			currentParentElement = (Element) elementParentNode;
		}
		
		while(currentParentElement != null) {
			sb.insert(0, currentParentElement.getQualifiedName());
			sb.insert(0, "/");
			elementParentNode = elementParentNode.getParent();
			if(elementParentNode instanceof Element) {
				currentParentElement = (Element) elementParentNode;
			} else {
				currentParentElement = null;
			}
		}
		
		return sb.toString();
	}
	
	
	

	@Override
	public int getProgress() {
		return 0;
	}

	@Override
	public boolean isDetermined() {
		return false;
	}

	@Override
	public ControllableState getState() {
		return null;
	}

	@Override
	public void addProgressableListener(ProgressableListener listener) {

	}

	@Override
	public void removeProgressableListener(ProgressableListener listener) {

	}

	@Override
	public void clearProgressableListener() {

	}

	@Override
	public boolean isInterrupted() {
		return false;
	}

	@Override
	public boolean isInterruptible() {
		return false;
	}

	@Override
	public void interrupt() {

	}

	@Override
	public boolean isPausable() {
		return false;
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void addControllableListener(ControllableListener listener) {

	}

	@Override
	public void removeControllableListener(ControllableListener listener) {

	}

	@Override
	public void clearControllableListener() {

	}

}
