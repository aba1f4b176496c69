package org.galbevex.core.data.model.impl;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import nu.xom.Element;

import org.galbevex.core.data.model.Node;
import org.galbevex.core.data.model.io.NodeReader;
import org.galbevex.core.data.model.io.NodeWriter;
import org.galbevex.core.data.model.progress.ControllableListener;
import org.galbevex.core.data.model.progress.ControllableState;
import org.galbevex.core.data.model.progress.ProgressableListener;

/**
 * A caller's text reader and writer: the content of a node is a UTF-8 file at the node's URI, and
 * a folder reads as null.
 */
class TextNodeIO implements NodeReader<String>, NodeWriter {

	private final Node<String> node;

	TextNodeIO(Node<String> nodeToWrite) {
		node = nodeToWrite;
	}

	static DefaultNode<String> textNode(String name, String text) {
		DefaultNode<String> textNode = new DefaultNode<String>(name, text);
		textNode.setNodeWriter(new TextNodeIO(textNode));
		return textNode;
	}

	@Override
	public String readContent(URI nodeURI) throws IOException {
		File file = new File(nodeURI);
		return file.isDirectory() ? null : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Override
	public Node<String> createNode(Element nodeElement) {
		return new DefaultNode<String>(nodeElement.getLocalName(), null, this, null);
	}

	@Override
	public void writeContent(URI nodeURI) throws IOException {
		Files.write(new File(nodeURI).toPath(), node.getContent().getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public Element getXMLDescription() {
		return new Element(node.getName());
	}

	@Override
	public String getFormatSpecification() {
		return "text/plain";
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
