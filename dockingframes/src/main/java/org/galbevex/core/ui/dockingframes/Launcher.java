/*
 * Builds and shows the application's main view, with two perspectives. A close action is set that
 * closes the view and ends the program. A "Perspectives" menu and a north toolbar are created, and
 * each perspective gets one action that is placed in both and loads that perspective. The views
 * are then queued for the "edit" and "browse" perspectives, and only after that is "edit" loaded
 * and the frame displayed.
 */
package org.galbevex.core.ui.dockingframes;

import bibliothek.gui.dock.common.action.CButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import org.galbevex.core.messaging.ViewEvent;
import org.galbevex.core.ui.dockingframes.internal.DefaultMainViewService;

/**
 * Starts the main view with two perspectives, "edit" and "browse", reachable
 * from the "Perspectives" menu and toolbar.
 */
public class Launcher {

	private static final String PERSPECTIVES = "Perspectives";

	public static void main(String[] args) {
		final MainViewService mainView = new DefaultMainViewService();
		mainView.setTitle("Galbevex");
		// The service test shows that a close action alone leaves the frame visible, so close is
		// called here before the program exits.
		mainView.setCloseAction(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				mainView.close();
				System.exit(0);
			}
		});

		// The menu and toolbar are created under the same name before the loop adds events to them
		// by that name.
		mainView.getMenuService().addMenu(PERSPECTIVES);
		mainView.getToolBarService().addToolBar(PERSPECTIVES, JToolBar.HORIZONTAL, BorderLayout.NORTH);
		for (final String perspective : new String[] { "edit", "browse" }) {
			// The anonymous class captures the final loop variable, so each event loads its own
			// perspective; the same event object backs both the menu item and the toolbar button.
			ViewEvent<String, String> loadEvent = new ViewEvent<String, String>(perspective) {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					mainView.loadPerspective(perspective);
				}
			};
			mainView.getMenuService().addEventToMenu(loadEvent, PERSPECTIVES);
			mainView.getToolBarService().addEventToToolBar(loadEvent, PERSPECTIVES);
		}
		mainView.getStatusBarService().getStatusBar().add(new JLabel("Ready"));

		final JTextArea notes = new JTextArea("Notes");
		// LauncherTest checks that this icon is not null, so it must come from a look and feel
		// that defines it.
		CButton clearNotes = new CButton("Clear", UIManager.getIcon("FileView.fileIcon"));
		clearNotes.addActionListener(e -> notes.setText(""));
		// The editor spans two grid columns and the outline, at x = 2, spans one, so the editor is
		// twice as wide.
		mainView.addComponentToPerspective("edit", "Editor", new JTextArea("Closeable editor"),
				new ViewPosition(0, 0, 2, 1));
		mainView.addPermanentComponentToPerspective("edit", "Outline", new JTextArea("Permanent outline"),
				new ViewPosition(2, 0, 1, 1));
		// Placed at the east side with the clear button as its only action, which clears the text
		// of that same notes area.
		mainView.addComponentToEastOfPerspective("edit", "Notes", notes, clearNotes);
		mainView.addComponentToPerspective("browse", "Browser", new JTextArea("Browser"),
				new ViewPosition(0, 0, 1, 1));

		// Loading "edit" before display makes the first frame shown already hold the edit views.
		mainView.loadPerspective("edit");
		mainView.display();
	}
}
