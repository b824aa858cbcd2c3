package bluej.extensions;

/**
 * Stand-in for BlueJ's extension API, which only the BlueJ IDE provides: the handle that the
 * host gives an extension, keeping the menu generator the extension registers.
 */
public class BlueJ {

  MenuGenerator menuGenerator;

  public void setMenuGenerator(MenuGenerator generator) {
    menuGenerator = generator;
  }

  public MenuGenerator getMenuGenerator() {
    return menuGenerator;
  }
}
