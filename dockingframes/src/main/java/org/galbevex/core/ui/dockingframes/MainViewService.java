/*
 * Declares the main frame of the application. The frame holds swappable menu, toolbar and status
 * bar services, and views are queued under named perspectives. Loading a perspective shows its
 * views, while the reset methods drop queued views, either for all perspectives or for one name.
 */
package org.galbevex.core.ui.dockingframes;

import bibliothek.gui.dock.common.action.CAction;

import java.awt.Component;
import java.awt.event.WindowAdapter;

/**
 * The main view of the application: a frame with menus, toolbars, a status bar
 * and named perspectives of docked views.
 */
public interface MainViewService {

	public void setTitle(String viewTitle);

	public void display();

	public void close();

	/**
	 * The service test shows that the adapter replaces the default closing, so the frame stays
	 * visible until close is called.
	 */
	public void setCloseAction(WindowAdapter adapterToSet);

	public ToolBarService getToolBarService();

	public MenuService getMenuService();

	public StatusBarService getStatusBarService();

	public void setSize(int width, int height);

	public void setToolBarService(ToolBarService toolBarServiceToSet);

	public void setMenuService(MenuService menuServiceToSet);

	public void setStatusBarService(StatusBarService statusBarServiceToSet);

	public void reset();

	/**
	 * Unlike a view added with addComponentToPerspective, a permanent view returns when its
	 * perspective is loaded again, even after it was closed.
	 */
	public void addPermanentComponentToPerspective(String perspectiveName, String componentTitle,
			Component componentToAdd, ViewPosition viewPosition);

	public void addComponentToPerspective(String perspectiveName, String componentTitle, Component componentToAdd,
			ViewPosition viewPosition);

	public void addComponentToEastOfPerspective(String perspectiveName, String componentTitle,
			Component componentToAdd, CAction... actions);

	public void loadPerspective(String perspectiveName);

	public void resetPerspective(String perspectiveName);

	/**
	 * The headless test expects null when no perspective could be loaded.
	 */
	public String getCurrentPerspectiveName();
}
