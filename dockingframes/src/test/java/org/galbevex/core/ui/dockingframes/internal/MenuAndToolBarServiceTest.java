/*
 * Tests DefaultMenuService and DefaultToolBarService on their own. Items, buttons and separators
 * are given preferred positions and must come out sorted by those positions. Events without a
 * position go after the positioned entries. Unknown menu and toolbar names are handled on add, and
 * toolbars can be removed by name and by instance. Components are named so that their order can be
 * read as a list of names.
 */
package org.galbevex.core.ui.dockingframes.internal;

import static org.galbevex.core.ui.dockingframes.Ui.flush;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import org.galbevex.core.messaging.ViewEvent;
import org.junit.jupiter.api.Test;

class MenuAndToolBarServiceTest {

	/**
	 * Builds a named event with a no-op action, since only its placement is tested.
	 */
	private static ViewEvent<String, String> event(String name) {
		return new ViewEvent<String, String>(name) {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		};
	}

	/**
	 * Separators have no name, so they are listed as "|" to make their positions visible.
	 */
	private static List<String> names(Component[] components) {
		List<String> names = new ArrayList<String>();
		for (Component component : components) {
			names.add(component instanceof JSeparator ? "|" : component.getName());
		}
		return names;
	}

	/**
	 * Returns the component itself so it can be named inline in an add call.
	 */
	private static <T extends Component> T named(T component, String name) {
		component.setName(name);
		return component;
	}

	@Test
	void putsMenuItemsAtTheirPreferredPositions() throws Exception {
		DefaultMenuService service = new DefaultMenuService();
		service.addMenu("File");
		// An event for a menu that does not exist is dropped: the menu count below is 2, "File"
		// and "Edit", with no "Unknown".
		service.addEventToMenu(event("lost"), "Unknown");
		// Added in the order 0, 5, 10, 7, but expected in the order 0, 5, 7, 10; the gaps in the
		// positions leave no empty slots.
		for (int position : new int[] { 0, 5, 10, 7 }) {
			service.addMenuItemToMenu(named(new JMenuItem(), "item " + position), "File", position);
		}
		// Adding an item to the unknown menu "Edit" creates that menu, unlike adding an event.
		service.addMenuItemToMenu(named(new JMenuItem(), "new"), "Edit", 3);
		ViewEvent<String, String> event = event("Event");
		// An event added without a position goes after the four positioned items, at index 4.
		service.addEventToMenu(event, "File");
		flush();

		JMenu file = service.getGlobalMenu().getMenu(0);
		assertEquals(List.of("item 0", "item 5", "item 7", "item 10"), names(file.getMenuComponents()).subList(0, 4));
		assertSame(event, file.getItem(4).getAction());
		assertEquals(2, service.getGlobalMenu().getMenuCount());
		assertEquals("Edit", service.getGlobalMenu().getMenu(1).getText());
		assertEquals("new", service.getGlobalMenu().getMenu(1).getItem(0).getName());
	}

	@Test
	void putsButtonsAndSeparatorsAtTheirPositionsAndRemovesThem() throws Exception {
		JFrame frame = new JFrame();
		DefaultToolBarService service = new DefaultToolBarService(frame);
		service.addToolBar("tools", JToolBar.HORIZONTAL, BorderLayout.NORTH);
		// Positions 1, 3, 5, 4 must come out in the order 1, 3, 4, 5.
		for (int position : new int[] { 1, 3, 5, 4 }) {
			service.addButtonToToolBar(named(new JButton("text"), "button " + position), "tools", position);
		}
		flush();
		JToolBar tools = service.getToolBars().iterator().next();
		assertEquals(List.of("button 1", "button 3", "button 4", "button 5"), names(tools.getComponents()));
		// The button's text "text" is emptied when it is put on the toolbar.
		assertEquals("", ((AbstractButton) tools.getComponent(0)).getText());
		assertSame(frame.getContentPane(), tools.getParent());
		// The toolbar sits in the frame's content pane at the position it was added with.
		assertEquals(BorderLayout.NORTH, service.getToolBarPosition(tools));

		// The separator at position 1 goes after button 1, which has the same position, and the
		// one without a position goes after button 5.
		service.addSeparatorToToolBar("tools", 1);
		service.addSeparatorToToolBar("tools");
		ViewEvent<String, String> event = event("Event");
		service.addEventToToolBar(event, "tools");
		flush();
		assertEquals(List.of("button 1", "|", "button 3", "button 4", "button 5", "|"),
				names(tools.getComponents()).subList(0, 6));
		// The event button comes last, at index 6, after the trailing separator.
		assertSame(event, ((AbstractButton) tools.getComponent(6)).getAction());

		service.removeEventFromToolBar(event, "tools");
		service.removeButtonFromToolBar((JButton) tools.getComponent(0), "tools");
		flush();
		// Removing the event and button 1 leaves both separators and the other buttons in order.
		assertEquals(List.of("|", "button 3", "button 4", "button 5", "|"), names(tools.getComponents()));

		service.removeToolBar("tools");
		JButton button = new JButton();
		// Adding a button to the unknown toolbar "other" creates a toolbar with that name, and it
		// is listed by getToolBars.
		service.addButtonToToolBar(button, "other");
		flush();
		assertNull(tools.getParent());
		JToolBar other = (JToolBar) button.getParent();
		assertEquals("other", other.getName());
		assertTrue(service.getToolBars().contains(other));

		// Removing by instance detaches the toolbar and leaves the service with no toolbars.
		service.removeToolBar(other);
		flush();
		assertTrue(service.getToolBars().isEmpty());
		assertNull(other.getParent());
		frame.dispose();
	}
}
