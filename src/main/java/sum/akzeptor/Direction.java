/*
 * Unit vector between two integer points, used to step points along a line and to turn that line
 * by an angle. set divides (dx, dy) by its length: from 0,0 to 3,4 gives 0.6, 0.8.
 */
package sum.akzeptor;

import java.awt.Point;

/**
 * The unit vector (x_dir, y_dir) pointing from one point towards another. For two equal points
 * both components are 0.
 */
class Direction {

  double x_dir, y_dir;

  Direction(int x1, int y1, int x2, int y2) {
    set(x1, y1, x2, y2);
  }

  void set(int x1, int y1, int x2, int y2) {
    double dx = x2 - x1, dy = y2 - y1;
    double length = Math.sqrt(dx * dx + dy * dy);
    if (length == 0) {
      x_dir = y_dir = 0;
    }
    else {
      x_dir = dx / length;
      y_dir = dy / length;
    }
  }

  void set(Point from, int x, int y) {
    set(from.x, from.y, x, y);
  }

  void set(Point from, Point to) {
    set(from.x, from.y, to.x, to.y);
  }

  /**
   * The angle in radians, in screen coordinates: 0 points right, PI/2 points down.
   */
  double getAngle() {
    return Math.atan2(y_dir, x_dir);
  }

  /**
   * Moves p the given distance along this direction.
   */
  void translatePoint(Point p, int distance) {
    // Each component is rounded on its own, so the point moves by the distance only to the nearest
    // pixel.
    p.translate((int) Math.round(x_dir * distance), (int) Math.round(y_dir * distance));
  }

  /**
   * Puts this vector, turned by angle radians, into target.
   */
  void rotate(double angle, Direction target) {
    // x is held in a local because target may be this same object; writing target.x_dir first
    // would feed the new x into the y formula.
    double cos = Math.cos(angle), sin = Math.sin(angle);
    double x = x_dir * cos - y_dir * sin;
    target.y_dir = x_dir * sin + y_dir * cos;
    target.x_dir = x;
  }
}
