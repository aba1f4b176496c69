/*
 * Runs the launcher's main method and drives the frame it opens through its perspectives. The test
 * checks the edit view, the notes action and icon, switching to "browse" from the menu, and
 * switching back to "edit" from the toolbar button.
 */
package org.galbevex.core.ui.dockingframes;

import static org.galbevex.core.ui.dockingframes.Ui.controlOf;
import static org.galbevex.core.ui.dockingframes.Ui.find;
import static org.galbevex.core.ui.dockingframes.Ui.flush;
import static org.galbevex.core.ui.dockingframes.Ui.frameTitled;
import static org.galbevex.core.ui.dockingframes.Ui.visibleDockable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.action.CButton;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LauncherTest {

	@Test
	void opensTheWindowWithBothPerspectivesReachable() throws Exception {
		// main is called on the test thread, and flush then drains the event queue so the frame is
		// shown before it is searched.
		Launcher.main(new String[0]);
		flush();
		JFrame frame = frameTitled("Galbevex");
		assertTrue(find(frame, JTextArea.class, "Closeable editor").isShowing());

		DefaultSingleCDockable notes = visibleDockable(controlOf(frame), "Notes");
		// The notes view must carry exactly one action, the clear button added by the launcher.
		assertEquals(1, notes.getActionCount());
		assertNotNull(((CButton) notes.getAction(0)).getIcon());

		// Menu 0 is "Perspectives"; its items follow the launcher's loop order, so item 1 is
		// "browse".
		JMenu perspectives = frame.getJMenuBar().getMenu(0);
		SwingUtilities.invokeAndWait(() -> perspectives.getItem(1).doClick());
		flush();
		assertTrue(find(frame, JTextArea.class, "Browser").isShowing());

		// Found by its text in the content pane, which holds the toolbar.
		JButton edit = find(frame.getContentPane(), JButton.class, "edit");
		SwingUtilities.invokeAndWait(edit::doClick);
		flush();
		// The permanent outline shows again, proving that the toolbar button reloaded "edit".
		assertTrue(find(frame, JTextArea.class, "Permanent outline").isShowing());
		frame.dispose();
	}
}
