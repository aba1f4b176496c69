package org.galbevex.core.ui.dockingframes;

/**
 * The sides of the main view where a view can be put aside.
 */
public enum Side {
	EAST, NORTH
}
