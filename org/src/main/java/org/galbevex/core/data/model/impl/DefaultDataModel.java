package org.galbevex.core.data.model.impl;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.tree.DefaultTreeModel;

import org.galbevex.core.data.model.DataModel;
import org.galbevex.core.data.model.DataModelInformation;
import org.galbevex.core.data.model.ModificationState;
import org.galbevex.core.data.model.ModificationStateListener;
import org.galbevex.core.data.model.Node;
import org.galbevex.core.data.model.NodeState;
import org.galbevex.core.data.model.io.NodeReader;
import org.galbevex.core.data.model.io.TreeReader;
import org.galbevex.core.data.model.io.TreeWriter;
import org.galbevex.core.data.model.io.impl.DefaultTreeReader;
import org.galbevex.core.data.model.io.impl.DefaultTreeWriter;

/**
 * The default implementation of the DataModel interface.
 */
public class DefaultDataModel extends DefaultTreeModel implements DataModel {

  private static final long serialVersionUID = 2518481029062656439L;

  private final TreeWriter treeWriter;

  private final TreeReader treeReader;

  private final DataModelInformation dataModelInformation;

  /**
   * A new model counts as modified until it is saved or loaded. The field is volatile so other
   * threads read the latest state without locking.
   */
  private volatile ModificationState modificationState = ModificationState.MODIFIED;

  /**
   * Copy-on-write lets a listener add or remove listeners while being notified, without a
   * ConcurrentModificationException.
   */
  private final CopyOnWriteArrayList<ModificationStateListener> listeners;

  /**
   * Holds one reader per path; adding for an existing path replaces the earlier reader. An unknown
   * path yields null.
   */
  private final Map<String, NodeReader<?>> nodeReadersMap;

  /**
   * Instantiates a new default data model.
   */
  public DefaultDataModel() {
    super(new DefaultNode<Object>("DataModel"));
    treeWriter = new DefaultTreeWriter();
    treeReader = new DefaultTreeReader();
    dataModelInformation = new DataModelInformation();
    listeners = new CopyOnWriteArrayList<ModificationStateListener>();
    nodeReadersMap = new HashMap<String, NodeReader<?>>();
  }

  /**
   * Instantiates a new default data model.
   * 
   * @param root
   *          the root
   */
  public DefaultDataModel(Node<?> root) {
    super(root);
    treeWriter = new DefaultTreeWriter();
    treeReader = new DefaultTreeReader();
    dataModelInformation = new DataModelInformation();
    listeners = new CopyOnWriteArrayList<ModificationStateListener>();
    nodeReadersMap = new HashMap<String, NodeReader<?>>();
  }

  /**
   * Notify modification state changed.
   */
  private void notifyModificationStateChanged() {
    // Listeners hear the new state before nodes are updated. On SAVED, every node from the root
    // down is then marked SAVED, including after loadModel.
    for (ModificationStateListener currentListener : listeners) {
      currentListener.dataModelModificationStateChanged(modificationState);
    }

    if (modificationState == ModificationState.SAVED) {
      markAsChanged(getRootNode(), NodeState.SAVED);
    }
  }

  /** {@inheritDoc} */
  @Override
  public Node<?> getRootNode() {
    return (Node<?>) super.getRoot();
  }

  /**
   * Sets the root node.
   * 
   * @param rootNode
   *          Node
   */
  @Override
  public void setRootNode(Node<?> rootNode) {
    super.setRoot(rootNode);
  }

  @Override
  public void insertNodeInto(Node<?> newChild, Node<?> parent, int index) {
    super.insertNodeInto(newChild, parent, index);
    modificationState = ModificationState.MODIFIED;
    notifyModificationStateChanged();
  }

  @Override
  public int addNode(Node<?> newChild, Node<?> parent) {
    // insertNodeInto already sets MODIFIED and notifies, so each addNode sends listeners two
    // MODIFIED notifications.
    insertNodeInto(newChild, parent, parent.getChildCount());
    modificationState = ModificationState.MODIFIED;
    notifyModificationStateChanged();
    // The child was appended last. For example, with 3 children it lands at index 3, the count
    // becomes 4, and 3 is returned.
    return parent.getChildCount() - 1;
  }

  /** {@inheritDoc} */
  @Override
  public void saveModel() throws IOException {
    try {
      modificationState = ModificationState.SAVING;
      notifyModificationStateChanged();
      // Writes the tree description as model.xml under the root node's URI before the root node
      // saves itself. If this throws, the model goes back to MODIFIED and the caller gets the error.
      treeWriter.writeTree(this, getRootNode().getNodeURI(), "model.xml");
      getRootNode().saveNode();
      modificationState = ModificationState.SAVED;
      notifyModificationStateChanged();
    } catch (IOException e) {
      setModificationState(ModificationState.MODIFIED);
      throw e;
    }
  }

  /** {@inheritDoc} */
  @Override
  public void saveModelAs(URI rootURI) throws IOException {
    try {
      modificationState = ModificationState.SAVING;
      notifyModificationStateChanged();
      // We have to mark every node as changed so that all
      // nodes will be saved in their new location
      markAsChanged(getRootNode(), NodeState.MODIFIED);
      treeWriter.writeTree(this, rootURI, "model.xml");
      // The root is saved at the new URI; every node was marked MODIFIED above, so nodes with a
      // writer are written.
      getRootNode().saveNodeAs(rootURI);
      modificationState = ModificationState.SAVED;
      notifyModificationStateChanged();
    } catch (IOException e) {
      setModificationState(ModificationState.MODIFIED);
      throw e;
    }
  }

  /** {@inheritDoc} */
  @Override
  public void loadModel(URI rootURI) throws IOException {
    // Only a successful read reaches SAVED, which also marks every loaded node SAVED. On failure
    // the state is left unchanged and the caller gets the error.
    treeReader.readTree(this, rootURI, "model.xml");
    modificationState = ModificationState.SAVED;
    notifyModificationStateChanged();
  }

  /**
   * Mark as changed.
   * 
   * @param node
   *          Node<?>
   * @param state
   *          NodeState
   */
  private void markAsChanged(Node<?> node, NodeState state) {
    // Depth-first over the whole subtree, root included. Each call also stamps the node's
    // modification time.
    node.setNodeState(state);
    for (int i = 0; i < node.getChildCount(); i++) {
      Node<?> child = (Node<?>) node.getChildAt(i);
      markAsChanged(child, state);
    }
  }

  /** {@inheritDoc} */
  @Override
  public DataModelInformation getDataModelInformation() {
    return dataModelInformation;
  }

  /** {@inheritDoc} */
  @Override
  public ModificationState getModificationState() {
    return modificationState;
  }

  /** {@inheritDoc} */
  @Override
  public void setModificationState(ModificationState newState) {
    // Listeners are notified even when the new state equals the current one.
    modificationState = newState;
    notifyModificationStateChanged();
  }

  /** {@inheritDoc} */
  @Override
  public void addModificationStateListener(ModificationStateListener listenerToAdd) {
    listeners.add(listenerToAdd);
  }

  /** {@inheritDoc} */
  @Override
  public void removeModificationStateListener(ModificationStateListener listenerToRemove) {
    listeners.remove(listenerToRemove);
  }

  /**
   * Gets the node reader.
   * 
   * @param nodePath
   *          String
   * @return NodeReader<?>
   */
  @Override
  public NodeReader<?> getNodeReader(String nodePath) {
    return nodeReadersMap.get(nodePath);
  }

  /**
   * Adds the node reader for path.
   * 
   * @param readerToAdd
   *          NodeReader<?>
   * @param nodePath
   *          String
   */
  @Override
  public void addNodeReaderForPath(NodeReader<?> readerToAdd, String nodePath) {
    nodeReadersMap.put(nodePath, readerToAdd);
  }

  /**
   * Removes the reader for path.
   * 
   * @param nodePath
   *          String
   */
  @Override
  public void removeReaderForPath(String nodePath) {
    nodeReadersMap.remove(nodePath);

  }

}
