/*
 * Declares the toolbars of the main view. Each toolbar is found by name or by instance, and each
 * sits at a BorderLayout position of the frame.
 */
package org.galbevex.core.ui.dockingframes;

import java.io.Serializable;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.galbevex.core.messaging.ViewEvent;

/**
 * The toolbars of the main view, kept by name with their BorderLayout position.
 */
public interface ToolBarService {

	/**
	 * position is a BorderLayout constant such as BorderLayout.NORTH.
	 */
	public void addToolBar(JToolBar toolBarToAdd, String position);

	public void removeToolBar(JToolBar toolBarToRemove);

	/**
	 * orientation is JToolBar.HORIZONTAL or JToolBar.VERTICAL, and toolBarName also becomes the
	 * toolbar's component name.
	 */
	public void addToolBar(String toolBarName, int orientation, String position);

	public void removeToolBar(String toolBarName);

	public Collection<JToolBar> getToolBars();

	public String getToolBarPosition(JToolBar toolbar);

	public void addEventToToolBar(ViewEvent<? extends Serializable, ? extends Serializable> event, String toolBarName);

	public void removeEventFromToolBar(ViewEvent<? extends Serializable, ? extends Serializable> event,
			String toolBarName);

	/**
	 * The test shows that a button added to an unknown toolbar name creates that toolbar, and that
	 * the button's text is cleared.
	 */
	public void addButtonToToolBar(JButton buttonToAdd, String toolBarName);

	public void addButtonToToolBar(JButton buttonToAdd, String toolBarName, int preferedPosition);

	public void addSeparatorToToolBar(String toolBarName);

	/**
	 * A separator with the same preferred position as a button is placed after that button.
	 */
	public void addSeparatorToToolBar(String toolBarName, int preferedPosition);

	public void removeButtonFromToolBar(JButton buttonToRemove, String toolBarName);
}
