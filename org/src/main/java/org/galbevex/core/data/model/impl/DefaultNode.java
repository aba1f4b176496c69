package org.galbevex.core.data.model.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

import nu.xom.Element;

import org.galbevex.core.data.model.Node;
import org.galbevex.core.data.model.NodeInformation;
import org.galbevex.core.data.model.NodeState;
import org.galbevex.core.data.model.io.NodeReader;
import org.galbevex.core.data.model.io.NodeWriter;
import org.galbevex.core.data.model.util.FileUtil;

/**
 * The default implementation of a node.
 * 
 * @param <T>
 *          the type of the element that the node holds
 */
public class DefaultNode<T> extends DefaultMutableTreeNode implements Node<T> {

  private static final long serialVersionUID = -7160630383210170182L;

  private String name;

  private final NodeInformation nodeInformation;

  private T content;

  private NodeWriter nodeWriter;

  private NodeReader<T> nodeReader;

  private URI nodeURI;

  /**
   * Content starts out treated as local until setContentLocal changes it.
   */
  private boolean localContent = true;

  private boolean contentLoaded = false;

  /**
   * Instantiates a new default node that holds the provided content.
   * 
   * @param name
   *          name of the node
   * @param contentToSet
   *          content of the node
   */
  public DefaultNode(String name, T contentToSet) {
    super(name);
    setName(name);
    nodeInformation = new NodeInformation();
    content = contentToSet;
    // Only a non-null initial content counts as loaded. Passing null leaves the node to load
    // lazily through a reader.
    contentLoaded = contentToSet != null;
  }

  /**
   * Instantiates a new default node with a reader and a writer. The content
   * will be loaded lazily through the reader on first access and saved
   * through the writer.
   * 
   * @param name
   *          name of the node
   * @param anURI
   *          URI of the content of the node
   * @param aReader
   *          NodeReader<T>
   * @param aWriter
   *          NodeWriter
   */
  public DefaultNode(String name, URI anURI, NodeReader<T> aReader, NodeWriter aWriter) {
    super(name);
    setName(name);
    nodeInformation = new NodeInformation();
    // Content stays null here, so the first getContent reads it through the reader from this URI.
    nodeURI = anURI;
    nodeReader = aReader;
    nodeWriter = aWriter;
  }

  /**
   * Instantiates a new default node without content, reader or writer, for
   * example to hold a set of nodes.
   * 
   * @param name
   *          name of the node
   */
  public DefaultNode(String name) {
    super(name);
    setName(name);
    nodeInformation = new NodeInformation();
    // Without a reader, getContent must not be called on this node before setNodeReader, since
    // load uses the reader directly.
    nodeReader = null;
    nodeWriter = null;
  }

  /**
   * Name the node.
   * 
   * @param name
   *          the name to set
   */
  public void setName(String name) {
    if (name == null) {
      throw new IllegalArgumentException("argument name cannot be null in DefaultNode::setName() method");
    }
    this.name = name;
    // The name is also the user object, so the inherited toString and Swing tree views show it.
    setUserObject(name);
  }

  /** {@inheritDoc} */
  @Override
  public String getName() {
    return name;
  }

  /** {@inheritDoc} */
  @Override
  public NodeInformation getNodeInformation() {
    return nodeInformation;
  }

  /** {@inheritDoc} */
  @Override
  public void setNodeState(NodeState stateToSet) {
    getNodeInformation().setNodeState(stateToSet);
    // Every state change, SAVED included, records the current time as the modification time.
    getNodeInformation().setModificationTime(new Date().getTime());
  }

  /** {@inheritDoc} */
  @Override
  public NodeState getNodeState() {
    return getNodeInformation().getNodeState();
  }

  /** {@inheritDoc} */
  @Override
  public Iterator<Node<?>> iterator() {
    // the children vector is only created once a child has been added
    if (children == null) {
      return new ChildrenIterator(Collections.emptyIterator());
    }
    return new ChildrenIterator(children.iterator());
  }

  /** {@inheritDoc} */
  @Override
  public T getContent() {
    // Null content triggers a read each time. A failed read throws and leaves contentLoaded as it
    // was, and a reader returning null causes a re-read on every call.
    if (content == null) {
      load(nodeURI);
      contentLoaded = true;
    }
    return content;
  }

  /** {@inheritDoc} */
  @Override
  public void reload() {
    load(nodeURI);
  }

  /** {@inheritDoc} */
  @Override
  public void load(URI anURI) {
    try {
      content = nodeReader.readContent(anURI);
      // The URI is replaced only after a successful read. On IOException both content and URI keep
      // their old values, and the error reaches the caller.
      nodeURI = anURI;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** {@inheritDoc} */
  @Override
  public void saveNode() throws IOException {
    // Nodes without a writer, such as plain folders, are never written and keep their state.
    if (nodeWriter == null) {
      return;
    }
    // Only NEW or MODIFIED nodes are written; SAVED and DELETED nodes are left as they are.
    // Children are not visited here: the tree writer saves each of them.
    if (getNodeState() == NodeState.MODIFIED || getNodeState() == NodeState.NEW) {
      // write the node in the milieu; a failed write throws before the node is marked SAVED
      nodeWriter.writeContent(nodeURI);
      setNodeState(NodeState.SAVED);
    } else if (getNodeState() == NodeState.DELETED) {
      // nothing is done for a deleted node
    }
  }

  /** {@inheritDoc} */
  @Override
  public void saveNodeAs(URI anURI) throws IOException {
    // The new URI is kept even if the write below fails or is skipped.
    nodeURI = anURI;
    saveNode();
  }

  /** {@inheritDoc} */
  @Override
  public NodeReader<T> getNodeReader() {
    return nodeReader;
  }

  /** {@inheritDoc} */
  @Override
  public void setNodeWriter(NodeWriter aWriter) {
    nodeWriter = aWriter;
  }

  /** {@inheritDoc} */
  @Override
  public void setNodeReader(NodeReader<T> aReader) {
    nodeReader = aReader;
  }

  /** {@inheritDoc} */
  @Override
  public boolean isFolder() {
    // A lazily loaded node also reports itself as a folder until its content has been read, or
    // again after clearContent.
    return content == null;
  }

  /** {@inheritDoc} */
  @Override
  public URI getNodeURI() {
    if (nodeURI != null) {
      // The normalized form is stored back, so for example a/./b/../c becomes a/c for every later
      // caller.
      nodeURI = nodeURI.normalize();
    }
    return nodeURI;
  }

  /** {@inheritDoc} */
  @Override
  public void setNodeURI(URI uriToSet) {
    nodeURI = uriToSet;
  }

  /** {@inheritDoc} */
  @Override
  public boolean isContentLocal() {
    return localContent;
  }

  /** {@inheritDoc} */
  @Override
  public void setContentLocal(boolean innerContent) {
    this.localContent = innerContent;
  }

  /** {@inheritDoc} */
  @Override
  public Element getXmlElement() {
    Element xmlDescription = null;
    if (nodeWriter != null) {
      xmlDescription = nodeWriter.getXMLDescription();
    } else {
      // Without a writer, the node is described by an empty element named from its converted name.
      xmlDescription = new Element(FileUtil.convertStringToXMLTag(getName()));
    }
    return xmlDescription;
  }

  /**
   * Gets the child node by name.
   * 
   * @param nameToFind
   *          the name to find
   * @return the child node by name
   */
  public Node<?> getChildNodeByName(String nameToFind) {
    Node<?> nodeFound = null;
    for (int i = 0; i < getChildCount(); i++) {
      // Assumes every child is a DefaultNode, otherwise the cast throws. The first exact,
      // case-sensitive name match wins; null means no match.
      DefaultNode<?> currentNode = (DefaultNode<?>) getChildAt(i);
      if (currentNode.getName().equals(nameToFind)) {
        nodeFound = currentNode;
        break;
      }
    }
    return nodeFound;
  }

  private class ChildrenIterator implements Iterator<Node<?>> {
    private final Iterator<?> childrenIterator;

    public ChildrenIterator(Iterator<?> iterator) {
      childrenIterator = iterator;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasNext() {
      return childrenIterator.hasNext();
    }

    /**
     * Returns the next value of the iterator.
     * 
     * @return Node<?> (<code>null</code> if the next object is not a Node).
     */
    @Override
    public Node<?> next() {
      Node<?> result = null;
      Object next = childrenIterator.next();
      // A child that is not a Node yields null instead of failing, so callers must handle null
      // entries.
      if (next instanceof Node) {
        result = (Node<?>) next;
      }
      return result;
    }

    /** {@inheritDoc} */
    @Override
    public void remove() {
      childrenIterator.remove();
    }
  }

  /** {@inheritDoc} */
  @Override
  public String getDescription() {
    StringBuilder sb = new StringBuilder("Node: ").append(name).append("\n");
    sb.append(nodeInformation);
    sb.append("URI          : ").append(nodeURI).append("\n");
    sb.append("Content      : ").append(content).append("\n");
    sb.append("Local content: ").append(localContent).append("\n");
    sb.append("Reader       : ").append(nodeReader).append("\n");
    sb.append("Writer       : ").append(nodeWriter).append("\n");
    return sb.toString();
  }

  @Override
  public void clearContent() {
    // The next getContent reads again from the current URI, and until then isFolder returns true.
    content = null;
    contentLoaded = false;
  }

  @Override
  public boolean isContentLoaded() {
    return contentLoaded;
  }
}
