/*
 * Supplies one empty JPanel, created with the service, as the status bar; each call returns that
 * same panel.
 */
package org.galbevex.core.ui.dockingframes.internal;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.galbevex.core.ui.dockingframes.StatusBarService;

public class DefaultStatusBarService implements StatusBarService {
	
	private final JPanel statusBar = new JPanel();

	@Override
	public JComponent getStatusBar() {
		return statusBar;
	}
}
