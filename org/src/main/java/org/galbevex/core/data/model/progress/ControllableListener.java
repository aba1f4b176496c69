/*
 * Callback for state changes, given the source task and its new state.
 */
package org.galbevex.core.data.model.progress;

public interface ControllableListener {

	public void stateChanged(Progressable source, ControllableState state);
}
