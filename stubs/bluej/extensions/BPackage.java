package bluej.extensions;

/**
 * Stand-in for BlueJ's extension API, which only the BlueJ IDE provides: a package open in the
 * host, for which a menu item is asked.
 */
public class BPackage {
}
