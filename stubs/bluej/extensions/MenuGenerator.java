package bluej.extensions;

import javax.swing.JMenuItem;

/**
 * Stand-in for BlueJ's extension API, which only the BlueJ IDE provides: supplies the menu items
 * that an extension adds to the host's menus. By default it adds none.
 */
public class MenuGenerator {

  public JMenuItem getToolsMenuItem(BPackage aPackage) {
    return null;
  }
}
