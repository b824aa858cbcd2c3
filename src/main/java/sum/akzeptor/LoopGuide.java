/*
 * Moves a tourist around a loop edge step by step: straight to the edge start, straight to the arc
 * start, half a circle around the arc centre, then straight to the edge end and on to the source
 * node. Each nextPosition call advances the state once the current goal is reached, then returns
 * the position one step further.
 */
package sum.akzeptor;

import java.awt.Point;

/**
 *Guides a tourist along a loop edge in a Graph or Finite-State Automaton, following
 *the curvature of the loop, back to the source node of the edge.
 */

class LoopGuide implements Guide{

  Point goal;
  /**
   * Rises by one on reaching each goal, from GOTOSTART through FINISHED.
   */
  int state;
  double touristX;
  double touristY;
  Tourist tourist;
  Edge edge;
  Node destination;

  static final int GOTOSTART = -1;
  static final int FIRSTLEG = 0;
  static final int ONARC = 1;
  static final int OFFARC = 2;
  static final int SCNDLEG = 3;
  static final int TONODE = 4;
  static final int FINISHED = 5;
  Direction dir;
  Direction tempdir;
  double tangle;
  double deltaAngle;
  int distance;

  LoopGuide(Tourist t, Edge e){
    tourist = t;
    edge = e;
    destination = edge.getSource();
    Point tp = t.getPosition();
    touristX = tp.x;
    touristY = tp.y;
    tangle = 0;
    state = GOTOSTART;
    goal = edge.getStart();
    dir = new Direction(0,0,0,0);
    tempdir = new Direction(0,0,0,0);
    distance = edge.getDistance();
    // The radius is distance/2, so a step of 4/distance radians covers about two pixels of arc;
    // with distance 40 that is 0.1 rad, about 32 steps per half circle.
    deltaAngle = 2/(distance/2.0);
  }

  public Point nextPosition(){
    Point tp = tourist.getPosition();
    if (tp.equals(goal)){
      state++;
      switch (state){
      case FIRSTLEG:
        goal = edge.getArcStart();
        break;
      case ONARC:
        // goal stays null on the arc, so the equality test fails until the half circle is done.
        goal = null;
        dir.set(edge.getArcCenter(),edge.getArcStart());
        break;
      case OFFARC:
        if (goal.equals(tp)){
          state++;
          goal = edge.getEnd();
        }
        else{
          goal = edge.getArcEnd();
        }
        break;
      case SCNDLEG:
        goal = edge.getEnd();
        break;
      case TONODE:
        goal = destination.getPosition();
        break;
      // Hands the tourist over to the source node and returns the position unchanged.
      case FINISHED:
        tourist.guideFinished();
        tourist.setLocation(destination);
        return tp;
      }
    }
    if (state != ONARC){
      dir.set(tp,goal);
      // Fractional coordinates build up until the integer position changes, so each call moves at
      // least one pixel.
      do{
        touristX += dir.x_dir;
        touristY += dir.y_dir;
      }
      while ((int) touristX == tp.x && (int) touristY == tp.y);
      tp.move((int) touristX,(int) touristY);
      return tp;
    }
    else{
      Point np = new Point(0,0);
      do{
        tangle -= deltaAngle;
        dir.rotate(tangle,tempdir);
        Point ac = edge.getArcCenter();
        np.move(ac.x,ac.y);
        tempdir.translatePoint(np,distance/2);
      }
      while (np.x == tp.x && np.y == tp.y);
      // Past -π the half circle is done: the reached point becomes the goal, and the fractional
      // position is synced so straight steps start from there.
      if (tangle < -Math.PI){
        goal = new Point(np.x,np.y);
        touristX = np.x;
        touristY = np.y;
      }
      tp.move(np.x,np.y);
      return tp;
    }
  }
}
