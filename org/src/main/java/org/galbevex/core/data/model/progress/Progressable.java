/*
 * Declares how a task reports progress as an int, whether that progress is determined, its state,
 * and its listeners.
 */
package org.galbevex.core.data.model.progress;

public interface Progressable {

	public int getProgress();
	public boolean isDetermined();
	
	public ControllableState getState();
	
	public void addProgressableListener(ProgressableListener listener);
	public void removeProgressableListener(ProgressableListener listener);
	public void clearProgressableListener();	
}
