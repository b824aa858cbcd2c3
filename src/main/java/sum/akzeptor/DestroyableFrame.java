/*
 * A top-level window in the old AWT event model: handleEvent disposes it when the window is
 * closed, and passes the action command of every chosen menu item to each registered MenuListener,
 * in the order the listeners were added. addMenu creates the menu bar on first use, so menus can
 * be added at any time. Returning true marks an event as handled; every other event goes on to
 * Frame.
 */
package sum.akzeptor;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A frame that is disposed when its window is closed, and that tells its menu listeners the
 * label of each menu item chosen.
 */
public class DestroyableFrame extends Frame {

  /**
   * Listeners are kept in registration order; one added twice is called twice.
   */
  Vector menuListeners = new Vector();

  public DestroyableFrame(String title) {
    super(title);
  }

  /**
   * Puts the menu on the frame's menu bar.
   */
  public void addMenu(Menu menu) {
    if (getMenuBar() == null) setMenuBar(new MenuBar());
    getMenuBar().add(menu);
  }

  public void addMenuListener(MenuListener listener) {
    menuListeners.addElement(listener);
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      dispose();
      return true;
    }
    if (evt.id == Event.ACTION_EVENT && evt.target instanceof MenuItem) {
      String label = ((MenuItem) evt.target).getActionCommand();
      Enumeration e = menuListeners.elements();
      while (e.hasMoreElements()) ((MenuListener) e.nextElement()).menuActionPerformed(label);
      return true;
    }
    return super.handleEvent(evt);
  }
}
