/*
 * Declares the menu bar of the main view, whose menus are found by name.
 */
package org.galbevex.core.ui.dockingframes;

import java.io.Serializable;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.galbevex.core.messaging.ViewEvent;

/**
 * The menus of the main view, kept by name.
 */
public interface MenuService {

	public void addMenu(JMenu menu);

	public void addMenu(String menuName);

	public void addEventToMenu(ViewEvent<? extends Serializable, ? extends Serializable> event, String menuName);

	public void addMenuItemToMenu(JMenuItem itemToAdd, String menuName);

	/**
	 * The test shows that items sort by this position: items given 0, 5, 10 and 7 end up in the
	 * order 0, 5, 7, 10.
	 */
	public void addMenuItemToMenu(JMenuItem itemToAdd, String menuName, int preferedPosition);

	public JMenuBar getGlobalMenu();
}
