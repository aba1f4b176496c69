/*
 * Starts the WorkingAreasTest program on the event thread and finds its frame as the visible
 * JFrame whose first menu is "Layouts". It then clicks the layout items in turn and checks which
 * single dockables show. Across the layouts, "shared 1" must stay shown and keep the working area
 * whose unique id is "work".
 */
package org.galbevex.core.ui.dockingframes;

import static org.galbevex.core.ui.dockingframes.Ui.controlOf;
import static org.galbevex.core.ui.dockingframes.Ui.flush;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.SingleCDockable;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class WorkingAreasProgramTest {

	/**
	 * False both for an unknown id, where getSingleDockable returns null, and for a dockable that
	 * is registered but hidden.
	 */
	private static boolean shows(CControl control, String id) {
		SingleCDockable dockable = control.getSingleDockable(id);
		return dockable != null && dockable.isVisible();
	}

	@Test
	void switchesLayoutsAndSharesADockableBetweenThem() throws Exception {
		SwingUtilities.invokeAndWait(() -> WorkingAreasTest.main(new String[0]));
		flush();
		JFrame frame = null;
		// If more than one frame matches, the last one in Frame.getFrames order is used.
		for (Frame candidate : Frame.getFrames()) {
			if (candidate.isVisible() && candidate instanceof JFrame && ((JFrame) candidate).getJMenuBar() != null
					&& "Layouts".equals(((JFrame) candidate).getJMenuBar().getMenu(0).getText())) {
				frame = (JFrame) candidate;
			}
		}
		CControl control = controlOf(frame);
		JMenu layouts = frame.getJMenuBar().getMenu(0);
		assertTrue(shows(control, "text 1"));
		assertTrue(shows(control, "text editor 1"));

		// Layout item 1 shows the shape views and hides the text view.
		SwingUtilities.invokeAndWait(() -> layouts.getItem(1).doClick());
		flush();
		assertTrue(shows(control, "shape 1"));
		assertTrue(shows(control, "shape editor 1"));
		assertFalse(shows(control, "text 1"));

		SwingUtilities.invokeAndWait(() -> layouts.getItem(2).doClick());
		flush();
		assertTrue(shows(control, "shared 1"));
		// The shared dockable's working area is checked by id, so it must still belong to the same
		// area after the layout change.
		assertEquals("work", control.getSingleDockable("shared 1").getWorkingArea().getUniqueId());

		// Going back to layout 0 brings back the text view and keeps the shared dockable in its
		// "work" area.
		SwingUtilities.invokeAndWait(() -> layouts.getItem(0).doClick());
		flush();
		assertTrue(shows(control, "text 1"));
		assertTrue(shows(control, "shared 1"));
		assertEquals("work", control.getSingleDockable("shared 1").getWorkingArea().getUniqueId());
		frame.dispose();
	}
}
