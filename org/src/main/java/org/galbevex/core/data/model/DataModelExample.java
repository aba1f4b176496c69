package org.galbevex.core.data.model;

import com.elnetec.forceria.ForceriaGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import nu.xom.Element;

import org.galbevex.core.data.model.impl.DefaultDataModel;
import org.galbevex.core.data.model.impl.DefaultNode;
import org.galbevex.core.data.model.io.NodeReader;
import org.galbevex.core.data.model.io.NodeWriter;
import org.galbevex.core.data.model.progress.ControllableListener;
import org.galbevex.core.data.model.progress.ControllableState;
import org.galbevex.core.data.model.progress.ProgressableListener;
import org.galbevex.core.data.model.util.FileUtil;

/**
 * Example of the library: generates the node classes of a small model, then
 * saves a data model to a folder and loads it back.
 */
public class DataModelExample {

	private static final String MODEL_DESCRIPTION = "<tree dir=\"generated\" package=\"org.example.notes\">"
			+ "<node name=\"Notebook\"><content name=\"title\" class=\"java.lang.String\"/>"
			+ "<children><node name=\"Note\"><content name=\"text\" class=\"java.lang.String\"/></node></children>"
			+ "</node></tree>";

	/**
	 * @param args
	 *            the folder where the classes are generated and the model is saved
	 */
	public static void main(String[] args) throws Exception {
		File folder = new File(args[0]);

		// generate the node classes of the model description
		ForceriaGenerator generator = new ForceriaGenerator();
		generator.setModelDescription(new ByteArrayInputStream(MODEL_DESCRIPTION.getBytes(StandardCharsets.UTF_8)));
		generator.setDestinationPath(folder.getPath());
		generator.generate();

		// build a model holding a folder with two text nodes, and save it
		DefaultDataModel model = new DefaultDataModel();
		DefaultNode<String> notes = new DefaultNode<String>("notes");
		model.addNode(notes, model.getRootNode());
		for (String[] note : new String[][] { { "first", "Hello" }, { "second", "World" } }) {
			DefaultNode<String> node = new DefaultNode<String>(note[0], note[1]);
			node.setNodeWriter(new TextFile(node));
			model.addNode(node, notes);
		}
		URI modelURI = new File(folder, "model").toURI();
		model.saveModelAs(modelURI);

		// load it into a new model through the readers registered for its paths
		DefaultDataModel loadedModel = new DefaultDataModel();
		TextFile reader = new TextFile(null);
		for (String path : new String[] { "/DataModel", "/DataModel/notes", "/DataModel/notes/first",
				"/DataModel/notes/second" }) {
			loadedModel.addNodeReaderForPath(reader, path);
		}
		loadedModel.loadModel(modelURI);
		print(loadedModel.getRootNode());
	}

	private static void print(Node<?> node) {
		System.out.println(node.getDescription() + "Read content : " + node.getContent() + "\n");
		for (Node<?> child : node) {
			print(child);
		}
	}

	/**
	 * Reads and writes the content of a text node as a UTF-8 file at the node's
	 * URI. A folder node reads no content.
	 */
	public static class TextFile implements NodeReader<String>, NodeWriter {

		/** the node whose content is written */
		private final Node<String> node;

		public TextFile(Node<String> nodeToWrite) {
			node = nodeToWrite;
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
			return new Element(FileUtil.convertStringToXMLTag(node.getName()));
		}

		@Override
		public String getFormatSpecification() {
			return "text/plain";
		}

		// Progress and control are not tracked.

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
}
