/*
 * Keeps named Swing toolbars on a frame and places buttons, event actions and separators in them.
 * The bookkeeping maps for toolbars, their layout positions and preferred button positions are
 * updated here, while each change to the frame or to a toolbar's components is queued with
 * SwingUtilities.invokeLater to run on the event dispatch thread. A toolbar must be registered
 * first, by addToolBar or by a button method that creates one on demand. Until then, adding events
 * or separators and removing by name do nothing.
 */
package org.galbevex.core.ui.dockingframes.internal;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.galbevex.core.messaging.ViewEvent;
import org.galbevex.core.ui.dockingframes.ToolBarService;

public class DefaultToolBarService implements ToolBarService {

	/**
	 * Toolbars by name; addToolBar(JToolBar, String) keys by the toolbar's getName(), so two
	 * toolbars with the same name replace each other here.
	 */
	private final Map<String, JToolBar> toolBars;

	/**
	 * Layout constraint each toolbar was added to the frame with, read back by getToolBarPosition.
	 */
	private final Map<JToolBar, String> toolBarsPositions = new HashMap<JToolBar, String>();

	/**
	 * Button that JToolBar.add created for each event, stored on the event dispatch thread, so
	 * removeEventFromToolBar only finds an event whose queued add has already run.
	 */
	private final Map<ViewEvent<? extends Serializable, ? extends Serializable>, JButton> eventButtons;

	/**
	 * Per toolbar name, the preferred position each button was added with; only the three-argument
	 * addButtonToToolBar reads it, to find where the next button goes.
	 */
	private final Map<String, Map<Component, Integer>> buttonPreferedPositions;

	private final JFrame frame;

	public DefaultToolBarService(JFrame frameToSet) {
		toolBars = new HashMap<String, JToolBar>();
		eventButtons = new HashMap<ViewEvent<? extends Serializable, ? extends Serializable>, JButton>();
		buttonPreferedPositions = new HashMap<String, Map<Component, Integer>>();
		frame = frameToSet;
	}

	@Override
	public void addToolBar(final JToolBar toolBarToAdd, final String position) {
		toolBars.put(toolBarToAdd.getName(), toolBarToAdd);
		toolBarsPositions.put(toolBarToAdd, position);

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// position is the constraint for the frame's layout, such as BorderLayout.NORTH.
				frame.add(toolBarToAdd, position);
			}
		});
	}

	@Override
	public void removeToolBar(final JToolBar toolBarToRemove) {
		toolBars.remove(toolBarToRemove.getName());
		toolBarsPositions.remove(toolBarToRemove);

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				frame.remove(toolBarToRemove);
			}
		});
	}

	@Override
	public void addToolBar(String toolBarName, int orientation,
			final String position) {
		// Builds the toolbar with the given name and orientation instead of taking one from the
		// caller.
		final JToolBar toolBarToAdd = new JToolBar(toolBarName, orientation);
		toolBars.put(toolBarName, toolBarToAdd);
		toolBarsPositions.put(toolBarToAdd, position);

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				frame.add(toolBarToAdd, position);
			}
		});
	}

	@Override
	public void removeToolBar(String toolBarName) {
		if (toolBars.containsKey(toolBarName)) {
			final JToolBar toolBarToRemove = toolBars.get(toolBarName);
			toolBarsPositions.remove(toolBarToRemove);
			toolBars.remove(toolBarName);

			SwingUtilities.invokeLater(new Runnable() {

				public void run() {

					frame.remove(toolBarToRemove);
				}
			});
		}

	}

	/**
	 * Returns the live key-set view of the positions map, so it follows later adds and removals.
	 */
	public Collection<JToolBar> getToolBars() {
		return toolBarsPositions.keySet();
	}

	public String getToolBarPosition(JToolBar toolbar) {
		return toolBarsPositions.get(toolbar);
	}

	@Override
	public void addEventToToolBar(
			final ViewEvent<? extends Serializable, ? extends Serializable> event,
			String toolBarName) {
		if (toolBars.containsKey(toolBarName)) {
			final JToolBar toolBar = toolBars.get(toolBarName);

			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					eventButtons.put(event, toolBar.add(event));
				}
			});
		}
	}

	@Override
	public void removeEventFromToolBar(
			final ViewEvent<? extends Serializable, ? extends Serializable> event,
			final String toolBarName) {
		if (toolBars.containsKey(toolBarName)
				&& eventButtons.containsKey(event)) {
			final JToolBar toolBar = toolBars.get(toolBarName);

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					toolBar.remove(eventButtons.get(event));
				}
			});
		}
	}

	@Override
	public void addButtonToToolBar(final JButton buttonToAdd, String toolBarName) {
		// An unknown name creates a horizontal toolbar in the BorderLayout.NORTH slot, registered
		// at once so the lookup below finds it.
		if (!toolBars.containsKey(toolBarName)) {
			addToolBar(toolBarName, JToolBar.HORIZONTAL, BorderLayout.NORTH);
		}
		final JToolBar toolBar = toolBars.get(toolBarName);

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// Clears the button's text before it goes into the toolbar.
				buttonToAdd.setText("");
				toolBar.add(buttonToAdd);
			}
		});
	}

	@Override
	public void addButtonToToolBar(final JButton buttonToAdd,
			final String toolBarName, final int preferedPosition) {
		// Unlike the two-argument form, the toolbar lookup and creation run inside the queued
		// task, on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				buttonToAdd.setText("");
				int position = preferedPosition;

				if (!toolBars.containsKey(toolBarName)) {
					addToolBar(toolBarName, JToolBar.HORIZONTAL,
							BorderLayout.NORTH);
				}

				Map<Component, Integer> positionsMap = buttonPreferedPositions
						.get(toolBarName);
				if (positionsMap == null) {
					positionsMap = new HashMap<Component, Integer>();
					buttonPreferedPositions.put(toolBarName, positionsMap);
				}

				JToolBar toolBar = toolBars.get(toolBarName);

				// Find the insertion index from the preferred positions of
				// the components already in the toolbar
				if (position < 0) {
					position = 0;
				}
				int previousPreferedPosition = 0;
				Integer currentPreferedPosition = 0;
				// Component i counts as its stored preference, or as i if it has none, and the
				// button goes before the first component whose range (previous, current] holds the
				// position. With buttons preferring 10 and 20, position 15 passes index 0 (not <=
				// 10) and stops at index 1 (15 lies in (10, 20]); 5 stops at index 0; 0 matches
				// nothing, because the first range starts above 0.
				for (int i = 0; i < toolBar.getComponentCount(); i++) {
					previousPreferedPosition = currentPreferedPosition;
					Component comp = toolBar.getComponent(i);
					currentPreferedPosition = positionsMap.get(comp);
					if (currentPreferedPosition == null) {
						currentPreferedPosition = i;
					}

					if ((position <= currentPreferedPosition)
							&& (position > previousPreferedPosition)) {
						position = i;
						break;
					}
				}

				// With no match the position stays the preferred value, capped at the count:
				// preferring 30 among two components appends at index 2, and preferring 0 lands at
				// index 0.
				toolBar.add(buttonToAdd, Math.min(position,
						toolBar.getComponentCount()));
				// Stores the requested value, not the index used, so later insertions compare
				// preferences; a negative request is stored as given.
				positionsMap.put(buttonToAdd, preferedPosition);
			}
		});
	}

	@Override
	public void addSeparatorToToolBar(String toolBarName) {
		if (toolBars.containsKey(toolBarName)) {
			final JToolBar toolBar = toolBars.get(toolBarName);

			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					toolBar.addSeparator();
				}
			});
		}
	}

	@Override
	public void addSeparatorToToolBar(String toolBarName, int preferedPosition) {
		// Negative positions count as 0, and the index is capped at the component count, so a
		// large position appends. The separator gets no entry in the preferred-positions map, so
		// later button placement counts it by its index.
		int tmpPosition = preferedPosition;
		if (tmpPosition < 0) {
			tmpPosition = 0;
		}
		final int position = tmpPosition;

		if (toolBars.containsKey(toolBarName)) {
			final JToolBar toolBar = toolBars.get(toolBarName);

			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					toolBar.add(new JSeparator(SwingConstants.VERTICAL),
									Math.min(position,
											toolBar.getComponentCount()));
				}
			});
		}
	}

	@Override
	public void removeButtonFromToolBar(final JButton buttonToRemove,
			String toolBarName) {
		if (toolBars.containsKey(toolBarName)) {
			final JToolBar toolBar = toolBars.get(toolBarName);

			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					toolBar.remove(buttonToRemove);
				}
			});
		}
	}
}
