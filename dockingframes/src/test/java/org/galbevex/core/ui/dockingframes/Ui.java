package org.galbevex.core.ui.dockingframes;

import bibliothek.gui.dock.common.CContentArea;
import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.intern.CDockable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test helpers: waiting for the event thread and finding what the main view shows.
 */
public final class Ui {

	private Ui() {
	}

	/** Runs the event queue dry, including the tasks that queued tasks queue in turn. */
	public static void flush() throws Exception {
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> {
			});
		}
	}

	public static JFrame frameOf(MainViewService service) {
		return (JFrame) SwingUtilities.getWindowAncestor(service.getStatusBarService().getStatusBar());
	}

	public static JFrame frameTitled(String title) {
		for (Frame frame : Frame.getFrames()) {
			if (frame.isVisible() && title.equals(frame.getTitle())) {
				return (JFrame) frame;
			}
		}
		return null;
	}

	public static CControl controlOf(JFrame frame) {
		for (Component component : frame.getContentPane().getComponents()) {
			if (component instanceof CContentArea) {
				return ((CContentArea) component).getControl();
			}
		}
		return null;
	}

	/** The visible dockable with that title, or null. */
	public static DefaultSingleCDockable visibleDockable(CControl control, String title) {
		for (int i = 0; i < control.getCDockableCount(); i++) {
			CDockable dockable = control.getCDockable(i);
			if (dockable instanceof DefaultSingleCDockable && dockable.isVisible()
					&& title.equals(((DefaultSingleCDockable) dockable).getTitleText())) {
				return (DefaultSingleCDockable) dockable;
			}
		}
		return null;
	}

	/** The first component of that class whose text is the one given, or null. */
	public static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && text.equals(textOf(component))) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String textOf(Component component) {
		if (component instanceof javax.swing.text.JTextComponent) {
			return ((javax.swing.text.JTextComponent) component).getText();
		}
		if (component instanceof javax.swing.AbstractButton) {
			return ((javax.swing.AbstractButton) component).getText();
		}
		return null;
	}
}
