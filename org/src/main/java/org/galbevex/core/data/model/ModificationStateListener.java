package org.galbevex.core.data.model;

/**
 * ModificationStateListener is the listener interface for receiving
 * modificationState events.
 */
public interface ModificationStateListener {

  /**
   * Method dataModelModificationStateChanged.
   * 
   * @param modificationState
   *          ModificationState
   */
  public void dataModelModificationStateChanged(ModificationState modificationState);
}
