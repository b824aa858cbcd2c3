/*
 * A dot that walks the automaton while reading a string: currentChar indexes the next character,
 * location is its node, guide moves it along an edge. tour drives it. At a node with characters
 * left, the location handles it and it steps on. With the string used up, it accepts only on a
 * goal node.
 */
package sum.akzeptor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Verwaltet einen sich bewegenden Punkt, der dazu einen String
 * aufnehmen kann.
 */

class Tracer implements Tourist
{
  Point    center;
  int      rad = 6;
  int      size = 2 * rad + 1;
  int      state;         //  status of tracer
  Guide    guide;
  Location location;
  String   string;        // read string
  int      currentChar;   // the character currently being read
  FsaDisplay     display; // the display prompting this tracer display
  FiniteStateAutomaton client;

  public void tour()
  {
    switch (state)
    {
      case STOPPED :
        if (currentChar < string.length())
        {
          location.handleTourist(this);
          state = MOVING;
        }
        else
        {
          if (location.isGoal())
          {
            state = SUCCESS;
          }
          else
          {
            state = FAILURE;
          }
          return;
        }
        // kein break: sofort den ersten Schritt gehen
      case MOVING :
        if (guide != null)
        {
          setPosition(guide.nextPosition());
        }
        else           // es gibt keine Kante, daher läuft nichts mehr
        {
          state = FAILURE;
        }
        break;
    }
  }

  public void setDisplay()
  {
    display.setString(string, currentChar + 1);
  }

  public int getState()
  {
    return state;
  }

  void paint(Graphics g)
  {
    if (center == null) return;
    switch (state)
    {
      case MOVING  :
      case READY   :
        g.setColor(Color.green);
        break;
      case STOPPED :
        g.setColor(Color.red);
        break;
      case SUCCESS :
        g.setColor(Color.blue);
        break;
      case FAILURE :
        g.setColor(Color.gray);
        break;
    }
    // With rad 6 the oval is 13 pixels wide and tall, its left edge at center.x - 5.
    g.fillOval(center.x - rad + 1, center.y - rad + 1, size, size);
    g.setColor(Color.black);
  }

  public void guideFinished()
  {
    state = STOPPED;
    display.advance();
  }

  public void setString(String newString)
  {
    string      = newString;
  }

  /**
   * Returns the next character and moves past it; past the end it returns DESTITUTE and
   * currentChar stays at the string length.
   */
  public char payToll(boolean advance)
  {
    char toll = DESTITUTE;
    if (currentChar < string.length())
    {
      toll = string.charAt(currentChar);
      currentChar++;
    }
    return toll;
  }

  public void setGuide(Guide newGuide)
  {
    guide = newGuide;
    client.repaint();
    // An accepted or failed tourist keeps its state; otherwise a null guide makes it fail and any
    // other guide leaves it STOPPED.
    if (state != Tourist.SUCCESS && state != Tourist.FAILURE)
    {
      if (guide == null)
      {
        state = FAILURE;
      }
      else
      {
        state = STOPPED;
      }
    }
  }

  /**
   * Copies the position and read progress but shares guide and location with this tracer.
   */
  public Tourist copy()
  {
    Tracer t = new Tracer(client, display);
    t.center = new Point(center.x, center.y);
    t.guide = guide;
    t.location = location;
    t.state = state;
    t.string = string;
    t.currentChar = currentChar;
    return t;
  }

  public Point getPosition()
  {
    return center;
  }

  public void setPosition(Point position)
  {
    // Stores a copy, so later changes to the caller's point do not move the tracer.
    center = new Point(position.x, position.y);
  }

  /**
   * Starts STOPPED without string or position; setString must come before tour, payToll or
   * currentSymbol.
   */
  Tracer(FiniteStateAutomaton fsa, FsaDisplay fd)
  {
    display   = fd;
    client    = fsa;
    location  = null;
    guide     = null;
    state     = STOPPED;
    currentChar      = 0;
  }

  public char currentSymbol()
  {
    if (currentChar < string.length())
    {
      return string.charAt(currentChar);
    }
    else
      return DESTITUTE;
  }

  /**
   * Starts READY and keeps the given point itself, not a copy, as its position.
   */
  Tracer(Point startPosition, String string)
  {
    center  = startPosition;
    location  = null;
    guide     = null;
    this.string      = string;
    currentChar = 0;
    state = READY;
  }

  void clear()
  {
    if (guide != null)
    {
      guide = null;
    }
    if (location != null)
    {
      location = null;
    }
    center    = null;
    string    = null;
    currentChar = 0;
    // Leaves a STOPPED tracer with no position, so paint draws nothing.
    state     = STOPPED;
  }

  public void setLocation(Location newLocation)
  {
    location = newLocation;
  }
}
