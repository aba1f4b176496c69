/*
 * Tests DefaultDataModel with DataModelExample.TextFile as both node writer and reader: a save and
 * load round trip, a custom metadata file name, elements dropped on load, failed saves and loads,
 * modification state events, and lazy content loading on a single node.
 */
package org.galbevex.core.data.model.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import nu.xom.Element;

import org.galbevex.core.data.model.DataModelExample.TextFile;
import org.galbevex.core.data.model.ModificationState;
import org.galbevex.core.data.model.ModificationStateListener;
import org.galbevex.core.data.model.Node;
import org.galbevex.core.data.model.NodeState;
import org.galbevex.core.data.model.io.impl.DefaultTreeReader;
import org.galbevex.core.data.model.io.impl.DefaultTreeWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultDataModelTest {

	/**
	 * Reader paths start at the root name DataModel and follow node names, one per node built by
	 * buildModel. Loading keeps only elements whose path has a reader, as a test below shows.
	 */
	private static final String[] PATHS = { "/DataModel", "/DataModel/docs", "/DataModel/docs/readme",
			"/DataModel/docs/archive", "/DataModel/docs/archive/old" };

	@TempDir
	Path dir;

	/**
	 * The writer is a TextFile bound to this node, so a save writes its text as a UTF-8 file.
	 * Folder nodes get no writer.
	 */
	private static DefaultNode<String> textNode(String name, String text) {
		DefaultNode<String> textNode = new DefaultNode<String>(name, text);
		textNode.setNodeWriter(new TextFile(textNode));
		return textNode;
	}

	/** root / docs (folder) / readme (text) and archive (folder) / old (text) */
	private static DefaultDataModel buildModel() {
		DefaultDataModel model = new DefaultDataModel();
		DefaultNode<String> docs = new DefaultNode<String>("docs");
		model.addNode(docs, model.getRootNode());
		model.addNode(textNode("readme", "hello"), docs);
		DefaultNode<String> archive = new DefaultNode<String>("archive");
		model.addNode(archive, docs);
		model.addNode(textNode("old", "bye"), archive);
		return model;
	}

	/**
	 * One TextFile with a null node serves every path, which works because createNode and
	 * readContent never use that node.
	 */
	private static DefaultDataModel modelWithReaders(String... paths) {
		DefaultDataModel model = new DefaultDataModel();
		TextFile reader = new TextFile(null);
		for (String path : paths) {
			model.addNodeReaderForPath(reader, path);
		}
		return model;
	}

	/**
	 * Walks the whole tree, since iterating a Node yields its children, and names the failing node
	 * in the message.
	 */
	private static void assertAllSaved(Node<?> node) {
		assertEquals(NodeState.SAVED, node.getNodeState(), node.getName());
		for (Node<?> child : node) {
			assertAllSaved(child);
		}
	}

	@Test
	void savesAModelToAFolderAndLoadsItBack() throws Exception {
		DefaultDataModel model = buildModel();
		// The save writes model.xml and the text files at the places checked below.
		model.saveModelAs(dir.toUri());

		assertTrue(Files.exists(dir.resolve("model.xml")));
		assertEquals("hello", Files.readString(dir.resolve("readme")));
		assertEquals("bye", Files.readString(dir.resolve("archive/old")));

		// Saving again to another URI writes a full second copy there.
		model.saveModelAs(dir.resolve("copy").toUri());
		assertEquals("hello", Files.readString(dir.resolve("copy/readme")));
		assertEquals("bye", Files.readString(dir.resolve("copy/archive/old")));

		DefaultDataModel loaded = modelWithReaders(PATHS);
		// The loaded tree is rebuilt from model.xml through the readers registered for PATHS.
		loaded.loadModel(dir.toUri());

		Node<?> root = loaded.getRootNode();
		assertEquals("DataModel", root.getName());
		DefaultNode<?> docs = (DefaultNode<?>) ((DefaultNode<?>) root).getChildNodeByName("docs");
		assertEquals(2, docs.getChildCount());
		assertEquals("hello", docs.getChildNodeByName("readme").getContent());
		DefaultNode<?> archive = (DefaultNode<?>) docs.getChildNodeByName("archive");
		assertEquals("bye", archive.getChildNodeByName("old").getContent());
		// After a load, every node and the model itself must report SAVED.
		assertAllSaved(root);
		assertEquals(ModificationState.SAVED, loaded.getModificationState());
		// The description starts with a Node line and then the state line of NodeInformation.
		assertTrue(archive.getDescription().startsWith("Node: archive\nState        : SAVED\n"));
	}

	@Test
	void writerAndReaderUseTheGivenMetadataFileName() throws Exception {
		// The third argument names the metadata file in place of model.xml, and the reader must be
		// given the same name to find it.
		new DefaultTreeWriter().writeTree(buildModel(), dir.toUri(), "tree.xml");

		assertTrue(Files.exists(dir.resolve("tree.xml")));
		assertFalse(Files.exists(dir.resolve("model.xml")));

		DefaultDataModel loaded = modelWithReaders(PATHS);
		new DefaultTreeReader().readTree(loaded, dir.toUri(), "tree.xml");
		assertEquals(1, loaded.getRootNode().getChildCount());
	}

	@Test
	void skipsAnElementWithoutReaderOrNodeWithItsSubtree() throws Exception {
		buildModel().saveModelAs(dir.toUri());

		// archive has no reader, so it is skipped together with old, even though old has one; docs
		// keeps only readme.
		DefaultDataModel loaded = modelWithReaders("/DataModel", "/DataModel/docs", "/DataModel/docs/readme",
				"/DataModel/docs/archive/old");
		loaded.loadModel(dir.toUri());

		DefaultNode<?> docs = (DefaultNode<?>) ((DefaultNode<?>) loaded.getRootNode()).getChildNodeByName("docs");
		assertEquals(1, docs.getChildCount());
		assertNull(docs.getChildNodeByName("archive"));

		DefaultDataModel withoutNode = modelWithReaders(PATHS);
		// A reader whose createNode returns null drops that element and its subtree just the same.
		withoutNode.addNodeReaderForPath(new TextFile(null) {
			@Override
			public Node<String> createNode(Element nodeElement) {
				return null;
			}
		}, "/DataModel/docs/archive");
		withoutNode.loadModel(dir.toUri());

		assertEquals("DataModel", withoutNode.getRootNode().getName());
		docs = (DefaultNode<?>) ((DefaultNode<?>) withoutNode.getRootNode()).getChildNodeByName("docs");
		assertEquals(1, docs.getChildCount());
	}

	@Test
	void reportsAFailedSaveOrLoad() throws Exception {
		// A directory already named readme makes writing the readme file fail, so the save throws
		// an IOException.
		Files.createDirectories(dir.resolve("readme"));
		DefaultDataModel model = buildModel();
		List<ModificationState> heard = new ArrayList<ModificationState>();
		model.addModificationStateListener(heard::add);

		assertThrows(IOException.class, () -> model.saveModelAs(dir.toUri()));
		// Listeners hear SAVING and then MODIFIED; the model and the unwritten node stay MODIFIED.
		assertEquals(List.of(ModificationState.SAVING, ModificationState.MODIFIED), heard);
		assertEquals(ModificationState.MODIFIED, model.getModificationState());
		DefaultNode<?> docs = (DefaultNode<?>) ((DefaultNode<?>) model.getRootNode()).getChildNodeByName("docs");
		assertEquals(NodeState.MODIFIED, docs.getChildNodeByName("readme").getNodeState());

		// A truncated model.xml makes loadModel throw an IOException.
		Files.writeString(dir.resolve("model.xml"), "<DataModel>");
		assertThrows(IOException.class, () -> modelWithReaders(PATHS).loadModel(dir.toUri()));
	}

	@Test
	void tellsListenersTheModificationState() throws Exception {
		DefaultDataModel model = new DefaultDataModel();
		List<ModificationState> heard = new ArrayList<ModificationState>();
		ModificationStateListener listener = heard::add;
		model.addModificationStateListener(listener);

		model.addNode(new DefaultNode<String>("a"), model.getRootNode());
		model.insertNodeInto(new DefaultNode<String>("b"), model.getRootNode(), 0);
		// These two changes yield the three MODIFIED events fixed by this assertion.
		assertEquals(List.of(ModificationState.MODIFIED, ModificationState.MODIFIED, ModificationState.MODIFIED),
				heard);

		heard.clear();
		// saveModel takes no target, so the root is first given a URI in the temporary folder.
		model.getRootNode().setNodeURI(dir.toUri());
		model.saveModel();
		assertEquals(List.of(ModificationState.SAVING, ModificationState.SAVED), heard);

		heard.clear();
		// Once removed, a listener hears no further events.
		model.removeModificationStateListener(listener);
		model.addNode(new DefaultNode<String>("c"), model.getRootNode());
		assertTrue(heard.isEmpty());
	}

	@Test
	void readsContentLazilyThroughItsReader() throws Exception {
		Path file = Files.writeString(dir.resolve("note"), "first", StandardCharsets.UTF_8);
		URI uri = file.toUri();
		// The node has a URI and a reader but no content yet, and it counts as a folder until
		// content is loaded.
		DefaultNode<String> node = new DefaultNode<String>("note", uri, new TextFile(null), null);

		assertFalse(node.isContentLoaded());
		assertTrue(node.isFolder());
		// The first getContent reads "first" through the reader and keeps it, so the later write
		// of "second" is seen only after reload.
		assertEquals("first", node.getContent());
		assertTrue(node.isContentLoaded());
		assertFalse(node.isFolder());

		Files.writeString(file, "second", StandardCharsets.UTF_8);
		assertEquals("first", node.getContent());
		node.reload();
		assertEquals("second", node.getContent());

		Files.writeString(file, "third", StandardCharsets.UTF_8);
		// clearContent drops the kept content, so the node counts as a folder again and the next
		// getContent reads "third".
		node.clearContent();
		assertTrue(node.isFolder());
		assertFalse(node.isContentLoaded());
		assertEquals("third", node.getContent());
	}
}
