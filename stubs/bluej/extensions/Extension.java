package bluej.extensions;

import java.net.URL;

/**
 * Stand-in for BlueJ's extension API, which only the BlueJ IDE provides: what the host asks of
 * an extension it loads.
 */
public abstract class Extension {

  public abstract boolean isCompatible();

  public abstract void startup(BlueJ bluej);

  public abstract String getName();

  public abstract String getVersion();

  /**
   * Abstract here, as is getURL; in BlueJ both return null.
   */
  public abstract String getDescription();

  public abstract URL getURL();
}
