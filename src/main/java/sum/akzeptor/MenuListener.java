package sum.akzeptor;

/**
 *<P>
 *Dieser Listener bekommt benachrichtigt, wenn eine Auswahl aus einem Menue
 *oder moeglicherweise auch einem Button getroffen wurde.</P>
 */

public interface MenuListener {
  /**
   * actionCommand is the command string of the chosen menu item or button.
   */
  void menuActionPerformed(final String actionCommand);
}
