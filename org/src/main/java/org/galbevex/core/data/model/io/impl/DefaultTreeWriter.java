package org.galbevex.core.data.model.io.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Serializer;

import org.galbevex.core.data.model.DataModel;
import org.galbevex.core.data.model.Node;
import org.galbevex.core.data.model.NodeState;
import org.galbevex.core.data.model.io.TreeWriter;
import org.galbevex.core.data.model.progress.ControllableListener;
import org.galbevex.core.data.model.progress.ControllableState;
import org.galbevex.core.data.model.progress.ProgressableListener;
import org.galbevex.core.data.model.util.FileUtil;

/**
 * Saves each node's content below the tree folder and writes the metadata in the tree root, under
 * the file name given to writeTree.
 */
public class DefaultTreeWriter implements TreeWriter {
	
	private ControllableState writerState;

	/**
	 * SimpleDateFormat is not thread-safe, so one writer instance should not run writeTree on
	 * several threads at once.
	 */
	private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss:SS");
	private URI treeURI;
	private DataModel model;
	private Map<Node<?>, File> filesMap;

	/**
	 * Persist the given DataModel
	 * 
	 * @param modelToWrite
	 *            The model to persist
	 * @param anURI
	 *            The URI used to save the model
	 * @throws IOException
	 */
	@Override
	public void writeTree(final DataModel modelToWrite, final URI anURI, String metadataFileName) throws IOException {

		this.model = modelToWrite;
		this.treeURI = anURI;
		filesMap = new HashMap<Node<?>, File>();

		File treeRootFolder = new File(treeURI);
		// The root is mapped first so writeFolder can fall back to the tree root folder.
		filesMap.put(model.getRootNode(), treeRootFolder);
		if (!treeRootFolder.exists()) {
			treeRootFolder.mkdirs();
		}

		// Create the new xml document
		Element rootElement;

		
		
		// The root node is retrieved with the model
		rootNode = model.getRootNode();
		formerTreeFolder = rootNode.getNodeURI() == null ? null : new File(rootNode.getNodeURI()).toPath();
		// The root always takes the target URI, so writing to a new URI moves the model there.
		rootNode.setNodeURI(treeURI);
		rootElement = new Element(FileUtil.convertStringToXMLTag(rootNode.getName()));
		// The xsi prefix is bound to the XML Schema instance namespace.
		Attribute schema = new Attribute("xsi:noNamespaceSchemaLocation", "http://www.w3.org/2001/XMLSchema-instance",
				model.getDataModelInformation().getSchema());
		rootElement.addAttribute(schema);
		rootElement.addAttribute(new Attribute("creationDate", dateFormatter.format(rootNode.getNodeInformation()
				.getCreationTime())));
		rootElement.addAttribute(new Attribute("lastUpdate", dateFormatter.format(rootNode.getNodeInformation()
				.getModificationTime())));
		rootElement.addAttribute(new Attribute("owner", rootNode.getNodeInformation().getOwner()));
		rootElement.addAttribute(new Attribute("group", rootNode.getNodeInformation().getGroup()));
		rootElement.addAttribute(new Attribute("permission", rootNode.getNodeInformation().getPermission()));

		// Persist all children nodes.
		writeChildren(rootNode, rootElement);
		Document doc = new Document(rootElement);

		// Written only after every child has been saved; try-with-resources closes the stream even
		// when serialization fails.
		try (FileOutputStream os = new FileOutputStream(new File(treeRootFolder, metadataFileName))) {
			Serializer serializer = new Serializer(os, "UTF-8");
			// Indents by four spaces and wraps lines at 90 characters.
			serializer.setIndent(4);
			serializer.setMaxLength(90);
			serializer.write(doc);
		}
	}

	/**
	 * Set by writeTree and compared by identity in writeChildren to spot the root's direct
	 * children.
	 */
	private Node<?> rootNode;

	/** The root's folder before writeTree, whose nodes move with the tree to its new folder. */
	private Path formerTreeFolder;

	/**
	 * Recursively persists the children of a node and appends their elements to the metadata.
	 * 
	 * @param node
	 * @param nodeElement
	 */
	private void writeChildren(Node<?> node, Element nodeElement) throws IOException {
		for (int i = 0; i < node.getChildCount(); i++) {

			Node<?> childNode = (Node<?>) node.getChildAt(i);
			
			// Direct children of the root always get the tree URI itself, replacing any earlier
			// URI.
			if(node == rootNode) {
				childNode.setNodeURI(treeURI);
			}
			
			// Deeper nodes keep an existing URI, moved along when it lies in the former tree folder;
			// otherwise it is the parent path plus the child name, e.g. file:/data/tree/a/ and "b"
			// give file:/data/tree/a/b.
			if(childNode.getNodeURI() == null) {
				File parentFile = new File(node.getNodeURI());
				File childFile = new File(parentFile, childNode.getName());
				
				childNode.setNodeURI(childFile.toURI());
			} else if(node != rootNode && formerTreeFolder != null) {
				Path nodePath = new File(childNode.getNodeURI()).toPath();
				if(nodePath.startsWith(formerTreeFolder)) {
					childNode.setNodeURI(new File(treeURI).toPath().resolve(formerTreeFolder.relativize(nodePath)).toUri());
				}
			}
			
			// The parent node can choose to not include certain children to the xml
			// metadata file. This is reflected by having a null child element
			Element childElement = childNode.getXmlElement();
			// A null element leaves out the child and its whole subtree: no folder, no save and no
			// recursion.
			if (childElement != null) {				
				
				// If the child is not deleted, add the element to the xml file
				if(childNode.getNodeState() != NodeState.DELETED) {
					nodeElement.appendChild(childElement);
				}
					
				// If the child node is a folder, create the associated folder in the correct
				// location
				if(childNode.isFolder()) {
					// Creates the folder before the content is saved, so it exists when saveNodeAs
					// runs.
					writeFolder(node, childNode);					
				}
				
				// Persist the child content
				childNode.saveNodeAs(childNode.getNodeURI());
				// and the element children
				writeChildren(childNode, childElement);
			}
		}
	}
	
	/**
	 * Creates the folder of a node below its parent's folder, unless the parent is the root node.
	 * 
	 * @param parentNode
	 * @param node
	 */
	private void writeFolder(Node<?> parentNode, Node<?> node) {
		if (parentNode != model.getRootNode()) {

			// A parent without a folder entry falls back to the tree root folder.
			File parentFile = filesMap.get(parentNode);
			if (parentFile == null) {
				parentFile = filesMap.get(model.getRootNode());
			}

			File folderToCreate = new File(parentFile, node.getName());
			if (!folderToCreate.exists()) {
				folderToCreate.mkdirs();
			}
			filesMap.put(node, folderToCreate);

		}
	}

	/**
	 * Progress is not reported: it stays 0 and listener and control calls do nothing.
	 */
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
		return writerState;
	}

	// ==============================================
	// Progressable interface implementation
	// ==============================================

	@Override
	public void addProgressableListener(ProgressableListener listener) {

	}

	@Override
	public void removeProgressableListener(ProgressableListener listener) {

	}

	@Override
	public void clearProgressableListener() {

	}

	// ==============================================
	// Controllable interface implementation
	// ==============================================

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
