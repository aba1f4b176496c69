/*
 * Lists the states a controllable task reports. Nothing sets the two flags, so isFinished and
 * isRunning return false for every constant.
 */
package org.galbevex.core.data.model.progress;

public enum ControllableState {

	UNKNOWN, INITIALIZING, RUNNING, PAUSED, INTERRUPTED, STOPPING, DONE, WARNING, ERROR;
	
	private boolean finished = false;
	private boolean running = false;
	
	
	public boolean isFinished() {
		return finished;
	}
	
	public boolean isRunning() {
		return running;
	}
}
