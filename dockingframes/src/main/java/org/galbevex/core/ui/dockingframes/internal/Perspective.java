/*
 * Keeps one named DockingFrames layout on a CControl together with the records needed to rebuild
 * it. Each add wraps a component in a new DefaultSingleCDockable with a fresh numeric id and
 * registers it with the control. It places the dockable in the center grid or in a minimized side
 * area of the stored CPerspective, then stores that perspective again under the name. When the
 * user closes an ordinary view, closed forgets it and flags a rebuild. loadPerspective then swaps
 * the stored layout for one re-added from the remaining records before loading it, and the static
 * hidingViews flag keeps closes caused by loading or removal from counting as user closes.
 */
package org.galbevex.core.ui.dockingframes.internal;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.SingleCDockable;
import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.common.event.CVetoClosingEvent;
import bibliothek.gui.dock.common.event.CVetoClosingListener;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.perspective.CControlPerspective;
import bibliothek.gui.dock.common.perspective.CGridPerspective;
import bibliothek.gui.dock.common.perspective.CMinimizePerspective;
import bibliothek.gui.dock.common.perspective.CPerspective;
import bibliothek.gui.dock.common.perspective.SingleCDockablePerspective;

import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.galbevex.core.ui.dockingframes.Side;
import org.galbevex.core.ui.dockingframes.ViewPosition;

public class Perspective implements CVetoClosingListener {
	private final String perspectiveName;
	private final Map<Component, ViewPosition> componentsPositionsMap;
	private final Map<Component, Side> sideComponentsMap;
	private final Map<Component, CAction[]> sideComponentsActions;
	private final Map<Component, String> componentNames;
	/**
	 * Maps each live dockable back to its component; removeDockables empties it, so after a
	 * rebuild it holds only the new dockables.
	 */
	private final Map<CDockable, Component> dockablesMap;
	private final Set<Component> permanentComponents;

	/**
	 * Static, so ids are unique across all Perspective instances: the first dockable created gets
	 * "1", the next "2".
	 */
	private static final AtomicInteger COUNTER = new AtomicInteger();

	private final CControl control;

	/**
	 * Replaced by reset and by a rebuild; each add writes into the current one and then stores it
	 * again under perspectiveName.
	 */
	private CPerspective dockingFramesPerspective;
	private final CControlPerspective dockingFramesPerspectivesList;

	// rebuildPerspective indicates whether the stored perspective has to be
	// recreated from the remaining components before the perspective is
	// loaded
	private boolean rebuildPerspective = false;

	/**
	 * True while a perspective hides views itself, by loading a layout or removing its former
	 * dockables: the views hidden then are not closed by the user.
	 */
	private static boolean hidingViews = false;

	/**
	 * Stores an empty perspective under the name at once, so loadPerspective has something to load
	 * before any component is added.
	 */
	public Perspective(String name, final CControl controlToSet) {
		componentsPositionsMap = new HashMap<Component, ViewPosition>();
		dockablesMap = new HashMap<CDockable, Component>();
		componentNames = new HashMap<Component, String>();
		sideComponentsMap = new HashMap<Component, Side>();
		sideComponentsActions = new HashMap<Component, CAction[]>();
		permanentComponents = new HashSet<Component>();

		control = controlToSet;
		perspectiveName = name;

		dockingFramesPerspectivesList = control.getPerspectives();
		dockingFramesPerspective = dockingFramesPerspectivesList
				.createEmptyPerspective();
		dockingFramesPerspectivesList.setPerspective(perspectiveName,
				dockingFramesPerspective);
	}

	public void addComponent(String componentTitle, Component componentToAdd,
			ViewPosition viewPosition) {
		DefaultSingleCDockable dockable;

		// The grid entry below refers to this dockable by the same id, which is how the layout and
		// the registered dockable meet.
		String uniqueId = String.valueOf(COUNTER.incrementAndGet());

		dockable = new DefaultSingleCDockable(uniqueId, componentTitle,
				componentToAdd);
		dockable.setExternalizable(true);
		dockable.setCloseable(true);
		dockable.setTitleIcon(null);
		// Lets closed learn of user closes of this view.
		dockable.addVetoClosingListener(this);
		dockablesMap.put(dockable, componentToAdd);

		componentsPositionsMap.put(componentToAdd, viewPosition);
		componentNames.put(componentToAdd, componentTitle);

		control.addDockable(dockable);
		CGridPerspective center = dockingFramesPerspective.getContentArea()
				.getCenter();
		// Grid cell taken from the ViewPosition coordinates and size, inside the content area's
		// center.
		center.gridAdd(viewPosition.getX(), viewPosition.getY(),
				viewPosition.getWidth(), viewPosition.getHeight(),
				new SingleCDockablePerspective(uniqueId));
		// Stores the changed perspective again so the control's copy under this name includes the
		// new view.
		dockingFramesPerspectivesList.setPerspective(perspectiveName,
				dockingFramesPerspective);
	}

	public void addPermanentComponent(String componentTitle,
			Component componentToAdd, ViewPosition viewPosition) {
		DefaultSingleCDockable dockable;

		String uniqueId = String.valueOf(COUNTER.incrementAndGet());

		dockable = new DefaultSingleCDockable(uniqueId, componentTitle,
				componentToAdd);
		dockable.setExternalizable(true);
		// Not closeable by the user, and closed keeps its records so each rebuild re-adds it.
		dockable.setCloseable(false);
		dockable.setTitleIcon(null);
		dockable.addVetoClosingListener(this);
		dockablesMap.put(dockable, componentToAdd);

		componentsPositionsMap.put(componentToAdd, viewPosition);
		componentNames.put(componentToAdd, componentTitle);
		permanentComponents.add(componentToAdd);

		control.addDockable(dockable);
		CGridPerspective center = dockingFramesPerspective.getContentArea()
				.getCenter();
		center.gridAdd(viewPosition.getX(), viewPosition.getY(),
				viewPosition.getWidth(), viewPosition.getHeight(),
				new SingleCDockablePerspective(uniqueId));
		dockingFramesPerspectivesList.setPerspective(perspectiveName,
				dockingFramesPerspective);
	}

	/**
	 * Side views keep their actions for rebuilds; their dockables do not register this Perspective
	 * as veto listener, so closed is not told about them.
	 */
	public void addComponent(String componentTitle, Component componentToAdd,
			Side side, CAction... actions) {
		DefaultSingleCDockable dockable;

		String uniqueId = String.valueOf(COUNTER.incrementAndGet());

		dockable = new DefaultSingleCDockable(uniqueId, componentTitle,
				componentToAdd, actions);
		dockable.setExternalizable(true);
		dockable.setCloseable(false);
		dockable.setTitleIcon(null);
		dockablesMap.put(dockable, componentToAdd);

		sideComponentsMap.put(componentToAdd, side);
		sideComponentsActions.put(componentToAdd, actions);
		componentNames.put(componentToAdd, componentTitle);

		control.addDockable(dockable);
		CMinimizePerspective minimizedPerspective = null;
		// EAST and NORTH pick the matching minimized area of the content area.
		switch (side) {
		case EAST:
			minimizedPerspective = dockingFramesPerspective.getContentArea()
					.getEast();
			break;
		case NORTH:
			minimizedPerspective = dockingFramesPerspective.getContentArea()
					.getNorth();
			break;
		default:
			// Other sides are not handled
			break;
		}
		minimizedPerspective.add(new SingleCDockablePerspective(uniqueId));
		dockingFramesPerspectivesList.setPerspective(perspectiveName,
				dockingFramesPerspective);
	}

	/**
	 * Drops every record and dockable and stores an empty layout; the rebuild flag then has no
	 * records to re-add, so the next load shows an empty layout unless components are added first.
	 */
	public void reset() {
		rebuildPerspective = true;
		componentsPositionsMap.clear();
		// Runs with hidingViews set, so the closes it causes skip closed's bookkeeping.
		removeDockables();
		sideComponentsMap.clear();
		sideComponentsActions.clear();
		componentNames.clear();
		permanentComponents.clear();
		dockingFramesPerspective = dockingFramesPerspectivesList
				.createEmptyPerspective();
		dockingFramesPerspectivesList.setPerspective(perspectiveName,
				dockingFramesPerspective);
	}

	/**
	 * Never cancels the event, so each close goes ahead and is handled in closed.
	 */
	public void closing(CVetoClosingEvent event) {
	}

	/**
	 * Flags a rebuild and forgets closed views. Permanent and side views keep their records and
	 * reappear on the next load. Views that a perspective hides itself are not closed and stay.
	 */
	public void closed(CVetoClosingEvent event) {
		if (hidingViews) {
			return;
		}
		rebuildPerspective = true;
		int closedDockablesNb = event.getDockableCount();
		for (int i = 0; i < closedDockablesNb; i++) {
			CDockable closedDockable = event.getDockable(i);
			Component closedComponent = dockablesMap.get(closedDockable);
			// Keep permanent tabs and tabs going to East or North
			if ((!permanentComponents.contains(closedComponent))
					&& (!sideComponentsMap.containsKey(closedComponent))) {
				componentsPositionsMap.remove(closedComponent);
				componentNames.remove(closedComponent);
				dockablesMap.remove(closedDockable);
				// Unregisters the dockable from the control; the view only comes back through a
				// new add.
				control.removeDockable((SingleCDockable) closedDockable);
			}
		}
	}

	/**
	 * @return the perspectiveName
	 */
	public String getPerspectiveName() {
		return perspectiveName;
	}

	/**
	 * @return the control's contentArea
	 */
	public Component getContentArea() {
		return control.getContentArea();
	}

	public void loadPerspective() {
		// Rebuild: fresh empty layout, old dockables out, then each record re-added with a new
		// dockable and id, in HashMap key order. Re-adding only puts existing keys into
		// componentNames, which does not change the map's structure, so the loop over its key set
		// can go on.
		if (rebuildPerspective) {
			dockingFramesPerspective = dockingFramesPerspectivesList
					.createEmptyPerspective();
			dockingFramesPerspectivesList.setPerspective(perspectiveName,
					dockingFramesPerspective);
			removeDockables();
			for (Component component : componentNames.keySet()) {
				// Side records win over permanent ones, and components with neither get their
				// stored grid position.
				if (sideComponentsMap.containsKey(component)) {
					addComponent(componentNames.get(component), component,
							sideComponentsMap.get(component),
							sideComponentsActions.get(component));
				} else if (permanentComponents.contains(component)) {
					addPermanentComponent(componentNames.get(component),
							component, componentsPositionsMap.get(component));
				} else {
					addComponent(componentNames.get(component), component,
							componentsPositionsMap.get(component));
				}
			}
			rebuildPerspective = false;
		}
		// Loading hides views missing from the stored layout; the flag, reset in finally even if
		// load throws, stops those closes from counting as user closes. Being static, it covers
		// dockables of every instance while any one of them loads.
		hidingViews = true;
		try {
			control.load(perspectiveName);
		} finally {
			hidingViews = false;
		}
	}

	/**
	 * Takes the dockables of the former layout out of the control, so that only the ones added
	 * afterwards stay registered.
	 */
	private void removeDockables() {
		hidingViews = true;
		try {
			for (CDockable dockable : dockablesMap.keySet()) {
				control.removeDockable((SingleCDockable) dockable);
			}
		} finally {
			hidingViews = false;
		}
		// Cleared only after the loop, because removing entries while iterating the key set would
		// break the iteration.
		dockablesMap.clear();
	}
}
