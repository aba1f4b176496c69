package org.galbevex.core.data.model;

import java.io.IOException;
import java.net.URI;

import javax.swing.tree.TreeModel;

import org.galbevex.core.data.model.io.NodeReader;

/**
 * The Interface DataModel.
 */
public interface DataModel extends TreeModel {

  /**
   * Gets the root node.
   * 
   * @return the root node
   */
  public Node<?> getRootNode();

  /**
   * Sets the root node.
   * 
   * @param rootNode
   *          the new root node
   */
  public void setRootNode(Node<?> rootNode);

  /**
   * Gets the data model information.
   * 
   * @return the data model information
   */
  public DataModelInformation getDataModelInformation();

  /**
   * Insert node into.
   * 
   * @param newChild
   *          the new child
   * @param parent
   *          the parent
   * @param index
   *          the index
   */
  public void insertNodeInto(Node<?> newChild, Node<?> parent, int index);

  /**
   * Adds a node to the data model.
   * 
   * @param newChild
   *          the new child
   * @param parent
   *          the parent
   * @return index where the node has been added
   */
  public int addNode(Node<?> newChild, Node<?> parent);

  /**
   * Saves the model to its current location.
   * 
   * @throws IOException
   *           if the model could not be written; the model is then MODIFIED
   */
  public void saveModel() throws IOException;

  /**
   * Save the model to the specified URI.
   * 
   * @param rootURI
   *          the root uri
   * @throws IOException
   *           if the model could not be written; the model is then MODIFIED
   */
  public void saveModelAs(URI rootURI) throws IOException;

  /**
   * Loads a model from a URI.
   * 
   * @param rootURI
   *          the root uri of the model to load
   * @throws IOException
   *           if the model could not be read
   */
  public void loadModel(URI rootURI) throws IOException;

  /**
   * Gets the modification state.
   * 
   * @return the modification state
   */
  public ModificationState getModificationState();

  /**
   * Sets the modification state.
   * 
   * @param modificationState
   *          the modification state to set
   */
  public void setModificationState(ModificationState modificationState);

  /**
   * Adds the modification state listener.
   * 
   * @param listener
   *          the listener
   */
  public void addModificationStateListener(ModificationStateListener listener);

  /**
   * Removes the modification state listener.
   * 
   * @param listener
   *          the listener
   */
  public void removeModificationStateListener(ModificationStateListener listener);

  /**
   * Gets the node reader.
   * 
   * @param path
   *          the path
   * @return the node reader
   */
  public NodeReader<?> getNodeReader(String path);

  /**
   * Adds the node reader for path.
   * 
   * @param reader
   *          the reader
   * @param path
   *          the path
   */
  public void addNodeReaderForPath(NodeReader<?> reader, String path);

  /**
   * Removes the reader for path.
   * 
   * @param path
   *          the path
   */
  public void removeReaderForPath(String path);
}
