package org.galbevex.core.data.model;

import java.io.IOException;
import java.net.URI;
import java.util.Iterator;

import javax.swing.tree.MutableTreeNode;

import nu.xom.Element;

import org.galbevex.core.data.model.io.NodeReader;
import org.galbevex.core.data.model.io.NodeWriter;

/**
 * A Node of the data model.
 * 
 * @param <T>
 *          the type of the element that the node holds
 */
public interface Node<T> extends Iterable<Node<?>>, MutableTreeNode {

  /**
   * Gets the name of the node.
   * 
   * @return the name of the node
   */
  public String getName();

  /**
   * Gets the node information of the node.
   * 
   * @return the node information
   */
  public NodeInformation getNodeInformation();

  /**
   * Sets the node state.
   * 
   * @param stateToSet
   *          the state to set
   */
  public void setNodeState(NodeState stateToSet);

  /**
   * Gets the node state.
   * 
   * @return the node state
   */
  public NodeState getNodeState();

  /**
   * Indicates if this node is a folder in the data model.
   * 
   * @return the boolean
   */
  public boolean isFolder();

  /**
   * Indicates if the content of the node is local in the data node xml file.
   * 
   * @return the boolean
   */
  public boolean isContentLocal();

  /**
   * Sets the content local.
   * 
   * @param contentLocal
   *          the new content local set to true if the content is local
   */
  public void setContentLocal(boolean contentLocal);

  /**
   * Gets the content.
   * 
   * @return the content of the node
   */
  public T getContent();

  /**
   * Clears the content of this node.
   */
  public void clearContent();

  /**
   * Reload the content of the node.
   */
  public void reload();

  /**
   * Load the content of the node at the specified URI.
   * 
   * @param anURI
   *          the uri
   */
  public void load(URI anURI);

  /**
   * Save the node in its current directory.
   * 
   * @throws IOException
   *           if the node writer fails
   */
  public void saveNode() throws IOException;

  /**
   * Save the node at targetURI.
   * 
   * @param anURI
   *          the uri
   * @throws IOException
   *           if the node writer fails
   */
  public void saveNodeAs(URI anURI) throws IOException;

  /**
   * Sets the node writer.
   * 
   * @param aWriter
   *          the new node writer to set
   */
  public void setNodeWriter(NodeWriter aWriter);

  /**
   * Gets the xml element that description the node.
   * 
   * @return the xml element that description the node
   */
  public Element getXmlElement();

  /**
   * Gets the node reader this node uses to load its content.
   * 
   * @return the node reader
   */
  public NodeReader<T> getNodeReader();

  /**
   * Sets the node reader.
   * 
   * @param aReader
   *          the new node reader to set
   */
  public void setNodeReader(NodeReader<T> aReader);

  /**
   * Gets the uri of the node.
   * 
   * @return the uri of the node
   */
  public URI getNodeURI();

  /**
   * Sets the uri of the node.
   * 
   * @param uriToSet
   *          the new uri to set
   */
  public void setNodeURI(URI uriToSet);

  /**
   * {@inheritDoc}
   */
  @Override
  public Iterator<Node<?>> iterator();

  /**
   * Gets all the information about the node as a string.
   * 
   * @return the description
   */
  public String getDescription();

  /**
   * Indicates if the content of the node has been loaded.
   * 
   * @return true if the content of the node as already been loaded
   */
  public boolean isContentLoaded();
}
