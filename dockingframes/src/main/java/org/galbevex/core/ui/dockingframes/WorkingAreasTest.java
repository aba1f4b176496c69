package org.galbevex.core.ui.dockingframes;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.SingleCDockable;
import bibliothek.gui.dock.common.SingleCDockableFactory;
import bibliothek.gui.dock.common.perspective.CControlPerspective;
import bibliothek.gui.dock.common.perspective.CGridPerspective;
import bibliothek.gui.dock.common.perspective.CPerspective;
import bibliothek.gui.dock.common.perspective.CWorkingPerspective;
import bibliothek.gui.dock.common.perspective.SingleCDockablePerspective;
import bibliothek.util.filter.RegexFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Demo of two stored layouts, "a" and "b". Each has its own working-area with the same id "work".
 * The menu switches between them and adds one dockable to the working-area of every layout.
 */
public class WorkingAreasTest {
    /** used to generate identifiers */
    private static int next = 0;

    /**
     * The main application
     * 
     * @param args
     *            some arguments
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // the station-manager
        final CControl control = new CControl(frame);

        frame.setBounds(20, 20, 800, 600);
        frame.add(control.getContentArea());

        // menu-items to "simulate" the loading of other configurations and to add a shared dockable
        JMenuBar menuBar = new JMenuBar();
        frame.setJMenuBar(menuBar);

        JMenu menu = new JMenu("Layouts");
        menu.add(load("a", control));
        menu.add(load("b", control));
        menu.add(share(control));

        menuBar.add(menu);

        // Working-area contents are kept as part of each layout, so loading "a" or "b" also swaps
        // the dockables inside "work".
        control.setIgnoreWorkingForEntry(false);

        // add a factory which creates the working-area
        control.addSingleDockableFactory("work", workingAreaFactory(control));

        // add a factory which creates any other area
        control.addSingleDockableFactory(new RegexFilter(".+"), dockableFactory(control));

        frame.add(control.getContentArea());

        // an perspective: one working-area and two areas
        CControlPerspective perspectives = control.getPerspectives();
        CPerspective perspectiveA = perspectives.createEmptyPerspective();

        // another perspective: a working-area with the same id and two other areas
        CPerspective perspectiveB = perspectives.createEmptyPerspective();
        // Both layouts are filled before they are stored, because setPerspective below records
        // them as they are at that moment.
        fillPerspectiveA(perspectiveA);
        fillPerspectiveB(perspectiveB);

        // add to the control
        perspectives.setPerspective("a", perspectiveA);
        perspectives.setPerspective("b", perspectiveB);
        // The second argument includes working-area contents, so the editors appear inside "work"
        // on the first display.
        perspectives.setPerspective(perspectiveA, true);

        frame.setVisible(true);
    }

    /**
     * Adds one area to all perspectives of <code>control</code>.
     * 
     * @param control
     *            the controller which will be changed
     */
    private static void addShared(CControl control) {
        // Pre-increment makes the first id "shared 1". Ids stay unique within one run, so no two
        // shared dockables collide.
        String sharedId = "shared " + ++next;
        CControlPerspective perspectives = control.getPerspectives();

        // Each stored layout is read with its working-area contents, changed and written back
        // under the same name.
        for (String name : perspectives.getNames()) {
            CPerspective perspective = perspectives.getPerspective(name, true);
            addSharedToPerspective(perspective, sharedId);
            perspectives.setPerspective(name, perspective);
        }

        // The visible layout is updated separately. Without this step the shared dockable would
        // show only after another layout is loaded.
        CPerspective current = perspectives.getPerspective(true);
        addSharedToPerspective(current, sharedId);
        perspectives.setPerspective(current, true);
    }

    /**
     * Adds a perspective for a {@link DefaultSingleCDockable} into the working-area of
     * <code>perspective</code>.
     * 
     * @param perspective
     *            layout and all stations
     * @param sharedId
     *            the id of the new area
     */
    private static void addSharedToPerspective(CPerspective perspective, String sharedId) {
        // look up the working-area of this perspective
        CWorkingPerspective workingPerspective = (CWorkingPerspective) perspective.getStation("work");

        // add the new dockable to the working-area
        workingPerspective.gridAdd(0, 0, 100, 300, createDockablePerspective(sharedId, workingPerspective));
        // The gridAdd calls only collect entries, and nothing is placed until gridDeploy runs.
        workingPerspective.gridDeploy();
    }

    /**
     * Fills <code>perspective</code> with two areas of which each belongs to the
     * working-area. Additionally <code>perspective</code> contains a working-area and two other free floating
     * areas.
     * 
     * @param perspective
     *            the new perspective, will be changed
     */
    private static void fillPerspectiveA(CPerspective perspective) {
        // The perspective of the working-area
        CWorkingPerspective workingPerspective = new CWorkingPerspective("work");
        // Registering the station under "work" is what lets addSharedToPerspective find it with
        // getStation("work").
        perspective.addStation(workingPerspective);

        // Two dockables of the working-area
        workingPerspective.gridAdd(0, 0, 1, 1, createDockablePerspective("text editor 1", workingPerspective));
        // x = 1 puts the second editor to the right of the first.
        workingPerspective.gridAdd(1, 0, 1, 1, createDockablePerspective("text editor 2", workingPerspective));
        workingPerspective.gridDeploy();

        // The working-area and two other independent dockables
        CGridPerspective grid = perspective.getContentArea().getCenter();
        // The working-area takes the right column and is two rows high. The two free dockables
        // stack in the left column.
        grid.gridAdd(1, 0, 1, 2, workingPerspective);
        // A null working-area keeps this dockable outside "work".
        grid.gridAdd(0, 0, 1, 1, createDockablePerspective("text 1", null));
        grid.gridAdd(0, 1, 1, 1, createDockablePerspective("text 2", null));
        grid.gridDeploy();
    }

    /**
     * Fills <code>perspective</code> with two areas of which each belongs to the
     * working-area. Additionally <code>perspective</code> contains a working-area and two other free floating
     * areas.
     * 
     * @param perspective
     *            the new perspective, will be changed
     */
    private static void fillPerspectiveB(CPerspective perspective) {
        // The perspective of the working-area
        CWorkingPerspective workingPerspective = new CWorkingPerspective("work");
        // Same id "work" as layout "a", so one factory and one lookup serve both layouts.
        perspective.addStation(workingPerspective);

        // Two dockables of the working-area
        workingPerspective.gridAdd(0, 0, 1, 1, createDockablePerspective("shape editor 1", workingPerspective));
        workingPerspective.gridAdd(0, 0, 1, 1, createDockablePerspective("shape editor 2", workingPerspective));
        workingPerspective.gridDeploy();

        // The working-area and two other independent dockables
        CGridPerspective grid = perspective.getContentArea().getCenter();
        grid.gridAdd(1, 0, 1, 1, workingPerspective);
        grid.gridAdd(0, 0, 1, 1, createDockablePerspective("shape 1", null));
        grid.gridAdd(0, 0, 1, 1, createDockablePerspective("shape 2", null));
        grid.gridDeploy();
    }

    /**
     * Creates a new perspective of a {@link DefaultSingleCDockable} with the id <code>id</code> using
     * <code>workingArea</code> as its working-area.
     * 
     * @param id
     *            the id of the perspective
     * @param workingArea
     *            the working-area where the dockable should be added or <code>null</code>
     * @return the perspective
     */
    private static SingleCDockablePerspective createDockablePerspective(String id, CWorkingPerspective workingArea) {
        SingleCDockablePerspective result = new SingleCDockablePerspective(id);
        // Null leaves the dockable outside any working-area.
        result.setWorkingArea(workingArea);
        return result;
    }

    /**
     * Creates a factory which is used to backup the working-area
     * 
     * @param control
     *            the manager of the working-area
     * @return the factory
     */
    private static SingleCDockableFactory workingAreaFactory(final CControl control) {
        // Called when a layout names an id with no registered dockable. It rebuilds the
        // working-area under that id.
        return new SingleCDockableFactory () {
                    @Override
                    public SingleCDockable createBackup(String id) {
                        CWorkingArea working = new CWorkingArea(control, id);
                        working.setTitleShown(true);
                        working.setTitleText("I am the working area");
                        return working;
                    }
                };
    }

    /**
     * Creates a factory which is used to backup a free floating area
     * 
     * @param control
     *            the manager of the working-area
     * @return the factory
     */
    private static SingleCDockableFactory dockableFactory(final CControl control) {
        return new SingleCDockableFactory () {
                    @Override
                    public SingleCDockable createBackup(String id) {
                        DefaultSingleCDockable dockable = new DefaultSingleCDockable(id);
                        dockable.setTitleText("Identifier: " + id);
                        return dockable;
                    }
                };
    }

    /**
     * Creates a menu-item which loads the perspective with the id <code>id</code>.
     * 
     * @param id
     *            the id of the perspective to load
     * @param control
     *            the manager
     * @return the new menu-item
     */
    private static JMenuItem load(final String id, final CControl control) {
        JMenuItem item = new JMenuItem("Load " + id);
        item.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // The current layout is saved under its own name first, so changes made in it
                // survive switching away and back.
                control.save();
                control.load(id);
            }
        });
        return item;
    }

    /**
     * Creates a menu-item which adds a new area to the working-area of all perspectives.
     * 
     * @param control
     *            the manager
     * @return the new menu-item
     */
    private static JMenuItem share(final CControl control) {
        JMenuItem item = new JMenuItem("Add shared dockable");
        item.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                addShared(control);
            }
        });
        return item;
    }
}
