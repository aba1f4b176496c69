package org.galbevex.core.messaging;

import java.io.Serializable;

import javax.swing.AbstractAction;

/**
 * An action of the view, shown as a menu item or a toolbar button. The caller
 * writes actionPerformed.
 * 
 * @param <A>
 *            a serializable type of the event
 * @param <B>
 *            another serializable type of the event
 */
public abstract class ViewEvent<A extends Serializable, B extends Serializable> extends AbstractAction {

	private static final long serialVersionUID = 5843120985326421196L;

	/**
	 * @param name
	 *            the name shown on the menu item or the button
	 */
	public ViewEvent(String name) {
		super(name);
	}
}
