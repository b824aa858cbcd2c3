/*
 * Common interface for moving points that read a string through the automaton: a state from the
 * constants below, a position, the next symbol and a guide for the current edge.
 */
package sum.akzeptor;

import java.awt.Point;

/**
 * Verwaltet einen sich rechnerisch bewegenden Punkt.
 */

interface Tourist
{
  static final int MOVING      = 0;
  static final int STOPPED     = 1;
  static final int SUCCESS     = 2;
  static final int FAILURE     = 3;
  static final int READY       = 4;

  /**
   * Returned by Tracer.payToll and currentSymbol once the string is fully read.
   */
  static final char DESTITUTE = 'A';

  public void    tour();
  public void    setDisplay();
  public int     getState();

  public void    guideFinished();
  public char    payToll(boolean advance);

  public void    setGuide(Guide guide);
  public Tourist copy();

  public Point   getPosition();
  public void    setPosition(Point position); 
  public char    currentSymbol();
  public void    setLocation(Location location);

}
