package bluej.extensions;

import sum.akzeptor.SuMAkzeptorExtension;

/**
 * Host example, standing in for the BlueJ IDE: loads the extension as BlueJ does, prints what it
 * tells of itself, starts it and chooses the Tools menu item it registered, which opens the
 * simulator window.
 */
public class ExtensionHost {

  public static void main(String[] args) {
    BlueJ bluej = new BlueJ();
    Extension extension = new SuMAkzeptorExtension();
    if (!extension.isCompatible()) {
      System.out.println("Extension not compatible");
      return;
    }
    System.out.println(extension.getName() + " " + extension.getVersion());
    System.out.println(extension.getDescription());
    System.out.println(extension.getURL());
    extension.startup(bluej);
    // Clicked at once here; BlueJ instead shows it in its Tools menu.
    bluej.getMenuGenerator().getToolsMenuItem(new BPackage()).doClick();
  }
}
