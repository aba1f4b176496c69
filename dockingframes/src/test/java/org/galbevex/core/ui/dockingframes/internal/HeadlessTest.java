/*
 * Checks the headless mode turned on by the system property org.galbevex.headless. With the
 * property set to "true", the service has no menu, toolbar or status bar service. Every call of
 * the interface, including the setters, resets, display and close, must then return without
 * failing on the test thread or the event thread. Failures on the event thread are caught by a
 * default uncaught-exception handler and rethrown after the queue is flushed.
 */
package org.galbevex.core.ui.dockingframes.internal;

import static org.galbevex.core.ui.dockingframes.Ui.flush;
import static org.junit.jupiter.api.Assertions.assertNull;

import bibliothek.gui.dock.common.action.CButton;

import java.awt.event.WindowAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.galbevex.core.ui.dockingframes.MainViewService;
import org.galbevex.core.ui.dockingframes.ViewPosition;
import org.junit.jupiter.api.Test;

class HeadlessTest {

	@Test
	void buildsNoWindowAndDoesNothing() throws Exception {
		List<Throwable> failures = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler is replaced so that exceptions on the event thread, which would not
		// reach the test thread, are collected in failures.
		Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
		// The property is set before the service is constructed.
		System.setProperty("org.galbevex.headless", "true");
		try {
			MainViewService service = new DefaultMainViewService();
			assertNull(service.getMenuService());
			assertNull(service.getToolBarService());
			assertNull(service.getStatusBarService());

			ViewPosition position = new ViewPosition(0, 0, 1, 1);
			service.setTitle("title");
			service.setSize(10, 10);
			service.setCloseAction(new WindowAdapter() {
			});
			service.addComponentToPerspective("p", "a", new JTextArea(), position);
			service.addPermanentComponentToPerspective("p", "b", new JTextArea(), position);
			service.addComponentToEastOfPerspective("p", "c", new JTextArea(), new CButton());
			service.loadPerspective("p");
			// Setting a menu service in headless mode must leave it unset, as the later null check
			// shows.
			service.setMenuService(new DefaultMenuService());
			service.setStatusBarService(new DefaultStatusBarService());
			// Null is passed on purpose: in headless mode even a null service must be accepted.
			service.setToolBarService(null);
			service.reset();
			service.resetPerspective("p");
			service.display();
			service.close();
			flush();

			// No perspective counts as loaded, because no window was built.
			assertNull(service.getCurrentPerspectiveName());
			assertNull(service.getMenuService());
			if (!failures.isEmpty()) {
				throw new AssertionError("failed on the event thread", failures.get(0));
			}
		} finally {
			// The property and the handler are restored in finally, so later tests in the same JVM
			// run in normal mode even if an assertion fails.
			System.clearProperty("org.galbevex.headless");
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}
}
