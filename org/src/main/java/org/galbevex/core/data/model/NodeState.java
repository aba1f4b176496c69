package org.galbevex.core.data.model;

/**
 * NodeState describes the state of a node with regards to its persistence. For
 * example it is set to SAVED once it has been saved to disk.
 */
public enum NodeState {
  /** new node */
  NEW,
  /** node has been saved */
  SAVED,
  /** node has been modified */
  MODIFIED,
  /** node is marked for deletion */
  DELETED
}
