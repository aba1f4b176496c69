package org.galbevex.core.data.model;

/**
 * ModificationState represents the modification state of a DataModel
 */
public enum ModificationState {
  /** the model or a node of the model has been modified */
  MODIFIED,
  /** the model and its associated nodes are being saved */
  SAVING,
  /** the model and all its nodes have been saved */
  SAVED
}
