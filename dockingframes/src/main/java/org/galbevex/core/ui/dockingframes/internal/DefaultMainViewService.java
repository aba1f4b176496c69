/*
 * Builds the application's main Swing window around a DockingFrames control, unless the system
 * property org.galbevex.headless is "true", in which case no frame is created. The constructor
 * picks a look and feel, registers a docking workaround, then assembles the frame: menu bar,
 * toolbars at their recorded positions, status bar at SOUTH and the docking content area at
 * CENTER. Most mutating methods return early when the frame is null; otherwise they queue their
 * work on the event dispatch thread with invokeLater, so their effects apply in call order after
 * earlier queued tasks. Perspectives are created on first use by name in a map and all share the
 * one CControl; loading one records it as the current perspective.
 */
package org.galbevex.core.ui.dockingframes.internal;

import bibliothek.gui.DockController;
import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.common.theme.ThemeMap;
import bibliothek.util.Workarounds;
import bibliothek.util.workarounds.Workaround;

import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.galbevex.core.ui.dockingframes.MainViewService;
import org.galbevex.core.ui.dockingframes.MenuService;
import org.galbevex.core.ui.dockingframes.Side;
import org.galbevex.core.ui.dockingframes.StatusBarService;
import org.galbevex.core.ui.dockingframes.ToolBarService;
import org.galbevex.core.ui.dockingframes.ViewPosition;

/**
 * Main view service.
 * 
 */
public class DefaultMainViewService implements MainViewService {

	// /////////////////////////////////////////////////////////
	// ATTRIBUTES ///////////////////////////////////////////////
	// /////////////////////////////////////////////////////////

	/**
	 * Default frame width.
	 */
	private static final int DEFAULT_WIDTH = 800;

	/**
	 * Default frame height.
	 */
	private static final int DEFAULT_HEIGHT = 600;

	/**
	 * JFrame body.
	 */
	private JFrame frame;

	/**
	 * The menu service.
	 */
	private MenuService menuService;

	/**
	 * The toolbar service.
	 */
	private ToolBarService toolbarService;

	/**
	 * The status bar service.
	 */
	private StatusBarService statusBarService;

	/**
	 * The controller.
	 */
	private CControl control;

	/**
	 * The perspectives map.
	 */
	private Map<String, Perspective> perspectivesMap;

	/**
	 * Current perspective.
	 */
	private Perspective currentPerspective;

	/**
	 * Constructor.
	 */
	public DefaultMainViewService() {
		super();

		// We create the perspectives map.
		perspectivesMap = new HashMap<String, Perspective>();

		// Only the exact value "true" skips the UI. With any other value, or none, the frame is
		// built. In headless mode frame stays null, and the null checks below make most calls do
		// nothing.
		String value = System.getProperty("org.galbevex.headless");
		if (value == null || !value.equals("true")) {

			// Setting the L&F.
			String requiredLAF = System.getProperty("forceLAF");
			// Without forceLAF, Nimbus is requested. The value is compared with installed
			// look-and-feel display names, so forceLAF=Metal selects Metal when it is installed.
			if (requiredLAF == null) {
				requiredLAF = "Nimbus";
			}

			// If no installed name matches, the loop ends with nothing changed. Any exception from
			// setLookAndFeel is swallowed, so the current look and feel remains.
			try {
				// We set the requested L&F.
				for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
					if (requiredLAF.equals(info.getName())) {
						UIManager.setLookAndFeel(info.getClassName());
						// Stops at the first installed look and feel whose name matches.
						break;
					}
				}
			} catch (Exception e) {
				// The default L&F is kept.
			}

			// Adding default Workaround implementation.
			Workarounds.getDefault().addWorkaround(new Workaround() {

				// Gives the component an empty mixing cutout shape through the com.sun.awt helper,
				// so it takes no area from heavyweight components beneath it. Failures are
				// printed, not rethrown.
				@Override
				public void markAsGlassPane(Component component) {
					try {
						AWTUtilities.setComponentMixingCutoutShape(component, new Rectangle());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// This hook and the other three translucency and transparency hooks below all
				// return false, reporting no support. setup does nothing.
				@Override
				public boolean setTranslucent(Window component) {
					return false;
				}

				@Override
				public boolean setTransparent(Window component, Shape shape) {
					return false;
				}

				@Override
				public void setup(DockController controller) {

				}

				@Override
				public boolean supportsPerpixelTranslucency(Window component) {
					return false;
				}

				@Override
				public boolean supportsPerpixelTransparency(Window component) {
					return false;
				}

			});

			// We create the frame.
			frame = new JFrame();
			// With DO_NOTHING_ON_CLOSE the frame neither hides nor exits by itself. Closing is
			// handled only by listeners registered through setCloseAction.
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.getContentPane().setLayout(new BorderLayout());
			// This only queues the resize, so the 800x600 size lands after the constructor
			// returns. Because tasks run in order, it is applied before a later display() centers
			// the frame.
			setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);

			// We add the global menu bar.
			menuService = new DefaultMenuService();
			// A null global menu leaves the frame without a menu bar.
			if (menuService.getGlobalMenu() != null) {
				frame.setJMenuBar(menuService.getGlobalMenu());
			}

			// We add the toolbars.
			toolbarService = new DefaultToolBarService(frame);
			// Each toolbar goes to the BorderLayout region recorded for it.
			for (JToolBar toolBar : toolbarService.getToolBars()) {
				frame.add(toolBar, toolbarService.getToolBarPosition(toolBar));
			}

			// We add the status bar.
			statusBarService = new DefaultStatusBarService();
			// A null status bar means nothing is placed at SOUTH.
			if (statusBarService.getStatusBar() != null) {
				frame.add(statusBarService.getStatusBar(), BorderLayout.SOUTH);
			}

			// We create the controller.
			control = new CControl(frame);
			// The docking content area fills CENTER, and the bars sit in the edge regions around
			// it.
			frame.add(control.getContentArea(), BorderLayout.CENTER);
			control.getThemes().select(ThemeMap.KEY_ECLIPSE_THEME);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see org.galbevex.core.ui.dockingframes.MainViewService#setTitle(java.lang.String)
	 */
	@Override
	public void setTitle(final String viewTitle) {
		// In headless mode the title is silently ignored.
		if (frame != null) {
			frame.setTitle(viewTitle);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.galbevex.core.ui.dockingframes.MainViewService#display()
	 */
	@Override
	public void display() {
		if (frame != null) {
			// Centering relative to null places the frame in the middle of the screen. Since this
			// runs after earlier queued tasks, it uses the size set before display was called.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// We set the frame location in order to center it.
					frame.setLocationRelativeTo(null);

					// We display it.
					frame.setVisible(true);
				}
			});
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.galbevex.core.ui.dockingframes.MainViewService#close()
	 */
	@Override
	public void close() {
		if (frame != null) {
			// The frame is only hidden, not disposed, so display can show it again.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					frame.setVisible(false);
				}
			});
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.galbevex.core.ui.dockingframes.MainViewService#setCloseAction(java.awt.event.WindowAdapter)
	 */
	@Override
	public void setCloseAction(WindowAdapter adapterToSet) {
		if (frame != null) {
			// Each call adds another listener and earlier ones stay registered, so every added
			// adapter receives the window events.
			frame.addWindowListener(adapterToSet);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.galbevex.core.ui.dockingframes.MainViewService#getToolBarService()
	 */
	@Override
	public ToolBarService getToolBarService() {
		// This and the next two getters return null in headless mode, because the constructor
		// never assigns these fields there.
		return toolbarService;
	}

	/*
	 * (non-Javadoc)
	 * @see org.galbevex.core.ui.dockingframes.MainViewService#getMenuService()
	 */
	@Override
	public MenuService getMenuService() {
		return menuService;
	}

	/*
	 * (non-Javadoc)
	 * @see org.galbevex.core.ui.dockingframes.MainViewService#getStatusBarService()
	 */
	@Override
	public StatusBarService getStatusBarService() {
		return statusBarService;
	}

	/*
	 * (non-Javadoc)
	 * @see org.galbevex.core.ui.dockingframes.MainViewService#setSize(int, int)
	 */
	@Override
	public void setSize(final int width, final int height) {
		if (frame == null) {
			return;
		}

		// The values are captured as final parameters and applied later on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				frame.setSize(width, height);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see org.galbevex.core.ui.dockingframes.MainViewService#setToolBarService(org.galbevex.core.ui.dockingframes
	 * .ToolBarService)
	 */
	@Override
	public void setToolBarService(final ToolBarService toolBarServiceToSet) {
		if (frame == null) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The old toolbars are removed before the swap. The new service must not be null,
				// because its getToolBars is called without a check.
				if (toolbarService != null) {
					for (JToolBar toolBar : toolbarService.getToolBars()) {
						frame.remove(toolBar);
					}
				}
				toolbarService = toolBarServiceToSet;
				if (toolbarService.getToolBars() != null) {
					for (JToolBar toolBar : toolbarService.getToolBars()) {
						frame.add(toolBar, toolbarService.getToolBarPosition(toolBar));
					}
				}
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see org.galbevex.core.ui.dockingframes.MainViewService#setMenuService(org.galbevex.core.ui.dockingframes
	 * .MenuService)
	 */
	@Override
	public void setMenuService(final MenuService menuServiceToSet) {
		if (frame == null) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// If the new service has no global menu, the previous menu bar stays on the frame
				// even though the field now points to the new service.
				menuService = menuServiceToSet;
				if (menuService.getGlobalMenu() != null) {
					frame.setJMenuBar(menuService.getGlobalMenu());
				}
			}
		});

	}

	/*
	 * (non-Javadoc)
	 * @see org.galbevex.core.ui.dockingframes.MainViewService#setStatusBarService(org.galbevex.core.ui.dockingframes
	 * .StatusBarService)
	 */
	@Override
	public void setStatusBarService(final StatusBarService statusBarServiceToSet) {
		if (frame == null) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The old status bar, if any, is removed before the new one is added to SOUTH. The
				// new service must not be null.
				if (statusBarService != null && statusBarService.getStatusBar() != null) {
					frame.remove(statusBarService.getStatusBar());
				}
				statusBarService = statusBarServiceToSet;
				// A new service whose status bar is null leaves SOUTH empty after the old bar is
				// removed.
				if (statusBarService.getStatusBar() != null) {
					frame.add(statusBarService.getStatusBar(), BorderLayout.SOUTH);
				}
			}
		});

	}

	/*
	 * (non-Javadoc)
	 * @see org.galbevex.core.ui.dockingframes.MainViewService#reset()
	 */
	@Override
	public void reset() {
		// Each perspective resets itself before the map is cleared, so the next add under any name
		// creates a fresh perspective. currentPerspective is not cleared, so
		// getCurrentPerspectiveName still returns the old name.
		if (frame != null) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					for (Perspective perspective : perspectivesMap.values()) {
						perspective.reset();

					}
					perspectivesMap.clear();
				}
			});
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.galbevex.core.ui.dockingframes.MainViewService#addPermanentComponentToPerspective(java.lang.String,
	 * java.lang.String,
	 * java.awt.Component,
	 * org.galbevex.core.ui.dockingframes.ViewPosition)
	 */
	@Override
	public void addPermanentComponentToPerspective(final String perspectiveName,
			final String componentTitle,
			final Component componentToAdd, final ViewPosition viewPosition) {
		if (frame == null) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The first add for a name creates a Perspective bound to the shared control.
				// Later adds reuse it, so two calls with "edit" produce one perspective holding
				// two components.
				Perspective perspective = perspectivesMap.get(perspectiveName);
				if (perspective == null) {
					perspective = new Perspective(perspectiveName, control);
					perspectivesMap.put(perspectiveName, perspective);
				}
				perspective.addPermanentComponent(componentTitle, componentToAdd, viewPosition);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.galbevex.core.ui.dockingframes.MainViewService#addComponentToPerspective(java.lang.String,
	 * java.lang.String,
	 * java.awt.Component,
	 * org.galbevex.core.ui.dockingframes.ViewPosition)
	 */
	@Override
	public void addComponentToPerspective(final String perspectiveName, final String componentTitle,
			final Component componentToAdd, final ViewPosition viewPosition) {
		if (frame == null) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Uses the same get-or-create step as addPermanentComponentToPerspective, but
				// calls addComponent instead of addPermanentComponent.
				Perspective perspective = perspectivesMap.get(perspectiveName);
				if (perspective == null) {
					perspective = new Perspective(perspectiveName, control);
					perspectivesMap.put(perspectiveName, perspective);
				}
				perspective.addComponent(componentTitle, componentToAdd, viewPosition);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.galbevex.core.ui.dockingframes.MainViewService#addComponentToEastOfPerspective(java.lang.String,
	 * java.lang.String,
	 * java.awt.Component,
	 * bibliothek.gui.dock.common.action.CAction[])
	 */
	@Override
	public void addComponentToEastOfPerspective(final String perspectiveName,
			final String componentTitle,
			final Component componentToAdd, final CAction... actions) {
		if (frame == null) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Perspective perspective = perspectivesMap.get(perspectiveName);
				if (perspective == null) {
					perspective = new Perspective(perspectiveName, control);
					perspectivesMap.put(perspectiveName, perspective);
				}
				// The side is fixed to EAST and the actions are passed through unchanged. A call
				// with no actions passes an empty array.
				perspective.addComponent(componentTitle, componentToAdd, Side.EAST, actions);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.galbevex.core.ui.dockingframes.MainViewService#loadPerspective(java.lang.String)
	 */
	@Override
	public void loadPerspective(final String perspectiveName) {
		if (frame == null) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// An unknown name is ignored, and the current perspective stays as it was.
				Perspective perspectiveToLoad = perspectivesMap.get(perspectiveName);
				if (perspectiveToLoad != null) {
					perspectiveToLoad.loadPerspective();
					currentPerspective = perspectiveToLoad;
				}
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.galbevex.core.ui.dockingframes.MainViewService#resetPerspective(java.lang.String)
	 */
	@Override
	public void resetPerspective(final String perspectiveName) {
		// Only the map entry is dropped, on the event thread after the tasks queued before. The
		// perspective is not reset and the current perspective is left as it was.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				perspectivesMap.remove(perspectiveName);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.galbevex.core.ui.dockingframes.MainViewService#getCurrentPerspectiveName()
	 */
	@Override
	public String getCurrentPerspectiveName() {
		// currentPerspective is set on the event thread by loadPerspective's queued task. Called
		// from another thread right after loadPerspective, this may still return the previous
		// name, or null.
		if (currentPerspective != null) {
			return currentPerspective.getPerspectiveName();
		}
		return null;
	}
}
