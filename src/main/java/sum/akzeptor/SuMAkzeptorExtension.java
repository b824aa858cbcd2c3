package sum.akzeptor;

import bluej.extensions.BlueJ;
import bluej.extensions.Extension;

import java.net.URL;

/**
 * Eine Erweiterung für die <code>BlueJ</code>-IDE, mit der
 * erkennende Automaten (<b>Akzeptoren</b>) simuliert werden können.<br>
 * Es kann ein nichtdeterministischer endlicher Automat (NEA, FSA)
 * geeignet editiert und zur Annahme eines Strings benutzt werden.
 * Sogenannte &quot;Touristen&quot; durchlaufen den Automaten,
 * nehmen die einzelnen Buchstaben auf und wandern nur an den von ihnen
 * geforderten Kanten weiter.
 */
public class SuMAkzeptorExtension extends Extension
{
  /**
   * Registers the menu builder, through which BlueJ reaches the simulator.
   */
  public void startup(BlueJ pBlueJ)
  {
    pBlueJ.setMenuGenerator(new MenuBuilder(pBlueJ));
  }

  public String getVersion()
  {
    return "02.08.2007";
  }

  public String getName()
  {
    return "SuM-Akzeptor";
  }

  public String getDescription()
  {
    return "Kann erkennende Automaten (Akzeptoren) simulieren.";
  }

  /**
   * The URL constructor can throw MalformedURLException, in which case no URL is offered.
   */
  public URL getURL()
  {
    try
    {
      return new URL("http://www.schule.example/sum/");
    }
    catch(Exception e)
    {
      return null;
    }
  }

  /**
   * Always reports compatibility, whatever BlueJ version loads the extension.
   */
  public boolean isCompatible()
  {
    return true;
  }
}
