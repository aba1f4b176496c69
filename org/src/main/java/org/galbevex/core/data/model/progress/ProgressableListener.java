/*
 * Adds progress callbacks to the state callbacks, so one listener receives both.
 */
package org.galbevex.core.data.model.progress;

public interface ProgressableListener extends ControllableListener {

	void progressChanged(Progressable source, int progress);
}
