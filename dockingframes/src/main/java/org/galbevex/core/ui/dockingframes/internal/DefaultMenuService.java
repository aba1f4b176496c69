/*
 * Holds one Swing menu bar whose menus are registered by name, so later calls can look a menu up
 * and add items to it. Each change to the bar or a menu is queued with SwingUtilities.invokeLater
 * for the event dispatch thread, while the name map is updated at once on the caller's thread.
 */
package org.galbevex.core.ui.dockingframes.internal;

import java.awt.Component;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.galbevex.core.messaging.ViewEvent;
import org.galbevex.core.ui.dockingframes.MenuService;

public class DefaultMenuService implements MenuService {
	
	private JMenuBar menuBar = new JMenuBar();
	/**
	 * Name to menu; addMenu(JMenu) keys by the component's getName(), the string overload by the
	 * given text.
	 */
	private Map<String, JMenu> menusMap = Collections.synchronizedMap(new HashMap<String, JMenu>());
	/**
	 * Per menu name, the preference each positioned item was added with; items absent here count
	 * their current index as their preference.
	 */
	private Map<String, Map<Component, Integer>> itemsPreferedPositions = new HashMap<String, Map<Component, Integer>>();
	
	public void addMenu(final JMenu menu) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				menuBar.add(menu);
			}
		});

		menusMap.put(menu.getName(), menu);
	}

	public synchronized void addMenu(final String menuName) {
		if (!menusMap.containsKey(menuName)) {
			final JMenu menuToAdd = new JMenu(menuName);

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					menuBar.add(menuToAdd);
				}
			});

			menusMap.put(menuName, menuToAdd);
		}
	}

	@Override
	public void addEventToMenu(ViewEvent<? extends Serializable, ? extends Serializable> event, final String menuName) {

		final JMenuItem menuItemToAdd = new JMenuItem(event);

		// Without a menu registered under menuName the item is silently dropped.
		if (menusMap.containsKey(menuName)) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					menusMap.get(menuName).add(menuItemToAdd);
				}
			});
		}
	}

	public void addMenuItemToMenu(final JMenuItem itemToAdd, final String menuName) {

		if (menusMap.containsKey(menuName)) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					menusMap.get(menuName).add(itemToAdd);
				}
			});
		}

	}

	public void addMenuItemToMenu(final JMenuItem itemToAdd, final String menuName, final int preferedPosition) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				int position = preferedPosition;
				
				if(!menusMap.containsKey(menuName)){
					// This registers the menu in menusMap at once, so the get below finds it
					// although its addition to the bar is still queued.
					addMenu(menuName);
				}
				
				JMenu menu = menusMap.get(menuName);

				Map<Component, Integer> positionsMap = itemsPreferedPositions.get(menuName);
				if (positionsMap == null) {
					positionsMap = new HashMap<Component, Integer>();
					itemsPreferedPositions.put(menuName, positionsMap);
				}

				if (position < 0) {
					position = 0;
				}

				int previousPreferedPosition = 0;
				Integer currentPreferedPosition = 0;
				// we find the insertion point
				for (int i = 0; i < menu.getItemCount(); i++) {
					previousPreferedPosition = currentPreferedPosition;
					Component comp = menu.getItem(i);
					currentPreferedPosition = positionsMap.get(comp);
					// default value of the prefered position = the item's
					// index in the menu
					if (currentPreferedPosition == null) {
						currentPreferedPosition = i;
					}
					// Takes the first index whose preference reaches the wanted one and exceeds
					// the item before it: preferences 10 and 20 with 15 wanted give index 1; with
					// 30 wanted nothing matches and the clamp below appends at 2.
					if (position <= currentPreferedPosition && position > previousPreferedPosition) {
						position = i;
						break;
					}
				}

				// keep the insertion index within the item count
				menu.add(itemToAdd, Math.min(position, menu.getItemCount()));

				positionsMap.put(itemToAdd, preferedPosition);
			}
		});

	}

	@Override
	public JMenuBar getGlobalMenu() {
		return menuBar;
	}

}
