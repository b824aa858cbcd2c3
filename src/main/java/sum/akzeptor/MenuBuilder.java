/*
 * Adds an entry to BlueJ's Tools menu that opens a new acceptor window, passing the BlueJ handle
 * kept from construction.
 */
package sum.akzeptor;

import bluej.extensions.BPackage;
import bluej.extensions.BlueJ;
import bluej.extensions.MenuGenerator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 *Adds a Tools menu entry to BlueJ which opens the acceptor.
 */

class MenuBuilder extends MenuGenerator {

  BlueJ kenntBlueJ;

  public MenuBuilder(final BlueJ pBlueJ) {
    kenntBlueJ = pBlueJ;
  }

  public JMenuItem getToolsMenuItem(BPackage aPackage) {
    return new JMenuItem(new SuMAction("SuM-Akzeptor ..."));
  }

  class SuMAction extends AbstractAction {

    public SuMAction(final String menuName) {
      putValue(NAME,menuName);
    }

    public void actionPerformed(final ActionEvent anEvent) {
      // Each choice creates a separate window.
      new FSA(kenntBlueJ);
    }
  }
}
