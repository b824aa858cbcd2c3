/*
 * Moves a tourist in three legs: to the edge's start, along the edge to its end, then to the
 * destination node. nextPosition returns one pixel point per call, and after the last leg it hands
 * the tourist to that node.
 */
package sum.akzeptor;

import java.awt.Point;

/**
 * Legt den Weg zwischen einem Tracer und einer Kante fest, die er
 * durchlaufen soll.
 */

class StraightGuide implements Guide
{
  Point goal;
  int state;
  /**
   * Exact floating-point position, kept apart from the integer point so that fractional steps add
   * up across calls.
   */
  double touristX, touristY;
  Tourist tourist;
  Edge edge;
  Node destination;
  Direction dir;

  static final int BEFORE_START = 0;
  static final int ON_EDGE = 1;
  static final int AFTER_END = 2;

  StraightGuide(Tourist t, Edge e)
  {
    tourist = t;
    edge = e;
    destination = edge.getDestination();
    Point tp = t.getPosition();
    touristX = tp.x;
    touristY = tp.y;
    state = BEFORE_START;
    goal = edge.getStart();
    dir = new Direction(0, 0,0,0);
  }

  public Point nextPosition()
  {
    Point tp = tourist.getPosition();
    // A leg ends only when the integer point equals the goal exactly; then the next goal is
    // chosen.
    if (tp.equals(goal))
      switch (state)
      {
        case BEFORE_START:
          state = ON_EDGE;
          goal = edge.getEnd();
          break;
        case ON_EDGE:
          state = AFTER_END;
          goal = destination.getPosition();
          break;
        case AFTER_END:
          tourist.guideFinished();
          tourist.setLocation(destination);
          return tp;
      }
    dir.set(tp, goal);
    // Adds step after step until the integer point changes, so each call moves at least one pixel.
    do
    {
      touristX += dir.x_dir;
      touristY += dir.y_dir;
    } while ((int)touristX == tp.x && (int)touristY == tp.y);
    tp.move((int)touristX, (int)touristY);
    return tp;
  }
}
