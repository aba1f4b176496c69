/*
 * Tests DefaultMainViewService on a real frame. The tests cover the title, size, close action and
 * menu events, swapping the menu, toolbar and status bar services, how closed, permanent and east
 * views behave when perspectives are reloaded, and resets. JUnit builds a new test instance, and
 * so a new service and frame, for each test, and after each test the event queue is flushed and
 * the frame disposed.
 */
package org.galbevex.core.ui.dockingframes.internal;

import static org.galbevex.core.ui.dockingframes.Ui.controlOf;
import static org.galbevex.core.ui.dockingframes.Ui.flush;
import static org.galbevex.core.ui.dockingframes.Ui.frameOf;
import static org.galbevex.core.ui.dockingframes.Ui.visibleDockable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.action.CButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.galbevex.core.messaging.ViewEvent;
import org.galbevex.core.ui.dockingframes.MainViewService;
import org.galbevex.core.ui.dockingframes.ViewPosition;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DefaultMainViewServiceTest {

	/**
	 * One grid cell at the origin, used wherever the layout does not matter.
	 */
	private static final ViewPosition WHOLE = new ViewPosition(0, 0, 1, 1);

	private final MainViewService service = new DefaultMainViewService();

	/**
	 * Flushing first lets queued event-thread work finish before the frame is disposed; frameOf
	 * finds the frame as the window ancestor of the status bar.
	 */
	@AfterEach
	void disposeFrame() throws Exception {
		flush();
		frameOf(service).dispose();
	}

	@Test
	void showsItsViewsMenusAndStatusBarInATitledFrame() throws Exception {
		JTextArea view = new JTextArea();
		// The event does nothing when run, since only its place in the menu is checked.
		ViewEvent<String, String> event = new ViewEvent<String, String>("Go") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		};
		// An AtomicBoolean because the anonymous adapter can only capture an effectively final
		// variable, and it is set on the event thread.
		AtomicBoolean closing = new AtomicBoolean();
		service.setTitle("Main");
		service.setSize(640, 480);
		service.setCloseAction(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closing.set(true);
			}
		});
		service.getMenuService().addMenu("Menu");
		service.getMenuService().addEventToMenu(event, "Menu");
		// Views are queued first, then the perspective is loaded, and only then is the frame
		// displayed.
		service.addComponentToPerspective("p", "View", view, WHOLE);
		service.loadPerspective("p");
		service.display();
		flush();

		JFrame frame = frameOf(service);
		assertEquals("Main", frame.getTitle());
		assertEquals(640, frame.getWidth());
		assertTrue(view.isShowing());
		assertTrue(service.getStatusBarService().getStatusBar().isShowing());
		// The event itself, not a copy, becomes the Action of the first item of the first menu.
		assertSame(event, frame.getJMenuBar().getMenu(0).getItem(0).getAction());
		assertEquals("p", service.getCurrentPerspectiveName());

		// invokeAndWait makes the closing event run before closing is read.
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertTrue(closing.get());
		// The custom close action replaced the default hiding, so the frame is still visible until
		// close is called.
		assertTrue(frame.isVisible());
		service.close();
		flush();
		assertFalse(frame.isVisible());
	}

	@Test
	void swapsTheMenuToolBarAndStatusBarServices() throws Exception {
		// The frame already exists before display, so it can be fetched through the status bar at
		// once.
		JFrame frame = frameOf(service);
		service.getToolBarService().addToolBar("old", JToolBar.HORIZONTAL, BorderLayout.NORTH);
		flush();
		JToolBar oldToolBar = service.getToolBarService().getToolBars().iterator().next();
		// This toolbar service is built on another frame; after the swap its toolbars must appear
		// in this service's frame at their own positions.
		DefaultToolBarService toolBars = new DefaultToolBarService(new JFrame());
		toolBars.addToolBar("new", JToolBar.HORIZONTAL, BorderLayout.NORTH);
		toolBars.addToolBar("side", JToolBar.VERTICAL, BorderLayout.WEST);
		flush();
		DefaultMenuService menus = new DefaultMenuService();
		DefaultStatusBarService statusBar = new DefaultStatusBarService();
		JTextArea oldStatusBar = new JTextArea();
		// Content put into the old status bar, used later to check that the old bar was taken out
		// of the frame.
		service.getStatusBarService().getStatusBar().add(oldStatusBar);

		service.setMenuService(menus);
		service.setToolBarService(toolBars);
		service.setStatusBarService(statusBar);
		flush();

		assertSame(menus.getGlobalMenu(), frame.getJMenuBar());
		// The old service's toolbar must be detached once its service is replaced.
		assertNull(oldToolBar.getParent());
		BorderLayout layout = (BorderLayout) frame.getContentPane().getLayout();
		// Toolbars are matched to BorderLayout regions by their names: "new" is in NORTH and
		// "side" is in WEST.
		assertEquals("new", layout.getLayoutComponent(BorderLayout.NORTH).getName());
		assertEquals("side", layout.getLayoutComponent(BorderLayout.WEST).getName());
		assertSame(frame.getContentPane(), statusBar.getStatusBar().getParent());
		assertFalse(SwingUtilities.isDescendingFrom(oldStatusBar, frame));
		assertSame(menus, service.getMenuService());

		// a service without a status bar is swapped out again
		service.setStatusBarService(() -> null);
		// A service whose status bar is null must not stop the next swap from putting a real
		// status bar back in the content pane.
		service.setStatusBarService(statusBar);
		flush();
		assertSame(frame.getContentPane(), statusBar.getStatusBar().getParent());
	}

	@Test
	void leavesClosedViewsOutOfTheNextLoadAndKeepsPermanentAndEastViews() throws Exception {
		JTextArea editor = new JTextArea();
		JTextArea outline = new JTextArea();
		JTextArea browser = new JTextArea();
		// A CButton with no icon is enough, since only its identity is checked.
		CButton action = new CButton("Act", null);
		service.addComponentToPerspective("edit", "Editor", editor, new ViewPosition(0, 0, 1, 1));
		service.addPermanentComponentToPerspective("edit", "Outline", outline, new ViewPosition(1, 0, 1, 1));
		// The east view gets the button as its action, and the later checks expect it to keep
		// exactly that one action through reloads.
		service.addComponentToEastOfPerspective("edit", "Notes", new JTextArea(), action);
		service.addComponentToPerspective("browse", "Browser", browser, WHOLE);
		service.loadPerspective("edit");
		service.display();
		flush();
		CControl control = controlOf(frameOf(service));
		assertTrue(editor.isShowing());
		assertTrue(outline.isShowing());
		assertSame(action, visibleDockable(control, "Notes").getAction(0));

		DefaultSingleCDockable editorDockable = visibleDockable(control, "Editor");
		// Hiding the dockable stands for the user closing the editor view, and it is done on the
		// event thread.
		SwingUtilities.invokeAndWait(() -> editorDockable.setVisible(false));
		service.loadPerspective("browse");
		flush();
		assertTrue(browser.isShowing());
		// Loading "browse" hides even the permanent outline, because it belongs to "edit".
		assertFalse(outline.isShowing());

		service.loadPerspective("edit");
		flush();
		// The editor that was closed stays out of "edit" when it is loaded again, while the
		// permanent outline comes back.
		assertFalse(editor.isShowing());
		assertTrue(outline.isShowing());
		DefaultSingleCDockable notes = visibleDockable(control, "Notes");
		// Reloading must not add the east action a second time: there is still one, and it is the
		// same instance.
		assertEquals(1, notes.getActionCount());
		assertSame(action, notes.getAction(0));
		// the rebuilt layout's dockables take the place of the former ones in the control
		assertEquals(3, control.getCDockableCount());

		// the views that loading another perspective hid come back with their own
		service.loadPerspective("browse");
		flush();
		assertTrue(browser.isShowing());

		// a perspective reset by name, right after a view was queued for it, is no longer loaded
		service.addComponentToPerspective("edit", "More", new JTextArea(), WHOLE);
		service.resetPerspective("edit");
		service.loadPerspective("edit");
		flush();
		// The current perspective is still "browse", which shows that loading "edit" after the
		// reset changed nothing.
		assertEquals("browse", service.getCurrentPerspectiveName());
	}

	@Test
	void showsOnlyTheViewsAddedAfterAReset() throws Exception {
		JTextArea before = new JTextArea();
		JTextArea after = new JTextArea();
		service.addComponentToPerspective("p", "Before", before, WHOLE);
		service.loadPerspective("p");
		service.display();
		flush();

		// reset drops the queued views of every perspective, so loading "p" again shows only what
		// is added afterwards.
		service.reset();
		service.addComponentToPerspective("p", "After", after, WHOLE);
		service.loadPerspective("p");
		flush();

		assertTrue(after.isShowing());
		assertFalse(before.isShowing());
	}
}
