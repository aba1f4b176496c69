/*
 * Declares how a long task reports and accepts interruption and pausing, exposes its state and
 * notifies listeners. getState matches Progressable's, so one method serves both interfaces.
 */
package org.galbevex.core.data.model.progress;

public interface Controllable {

	// Manage interruptible
	public boolean isInterrupted();
	public boolean isInterruptible();
	public void interrupt();
	
	// Manage pausable
	public boolean isPausable();
	public void pause();
	public void resume();
	
	public ControllableState getState();
	
	public void addControllableListener(ControllableListener listener);
	public void removeControllableListener(ControllableListener listener);
	public void clearControllableListener();
}
