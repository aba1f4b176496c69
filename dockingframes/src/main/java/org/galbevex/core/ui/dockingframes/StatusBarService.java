package org.galbevex.core.ui.dockingframes;

import javax.swing.JComponent;

/**
 * The status bar of the main view.
 */
public interface StatusBarService {

	public JComponent getStatusBar();
}
