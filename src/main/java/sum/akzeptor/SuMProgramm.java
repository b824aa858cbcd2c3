package sum.akzeptor;

/**
 * Entry point for running the simulator outside BlueJ.
 */
public class SuMProgramm
{
  public static void main(String args[])
  {
    // Start als eigenständige Anwendung, ohne BlueJ-Objekt
    new FSA(null);  
  }
}
