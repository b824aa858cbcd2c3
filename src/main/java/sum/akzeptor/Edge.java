/*
 * Holds a transition's ends, its shape and its accepted characters, and derives from them the
 * screen points that painting, hit testing and the label use. update must run after any change to
 * a state's position, the destination, the loop flag or the loop angle, since start, end, the arc
 * points and labelCenter are cached there. The symbol flags feed both the EdgeLabel text and
 * Node.handleTourist's matching. write and read store the ends as state indexes, so the states
 * must be read before their transitions.
 */
package sum.akzeptor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A transition from one state to another, or a loop on one state, with the input characters it
 * accepts. Row i of the symbols stands for the character with code i + 33, '!' to '~'.
 */
class Edge implements Location {

  static final int SYMBOLS = 94;

  /**
   * Diameter of a loop's arc.
   */
  static final int ARC_DIAMETER = 20;

  /**
   * A straight transition leaves and enters its states this far (in radians) off the line between
   * the centres, so that the transitions of both directions between two states stand apart.
   */
  static final double RIM_OFFSET = 0.3;

  Node source, destination;
  boolean loop, highlight;
  double angle;
  /**
   * Indexed by row, that is character code minus 33; setSelectedSymbolIndexes replaces the whole
   * array.
   */
  boolean[] symbols = new boolean[SYMBOLS];
  Point start = new Point(), end = new Point();
  Point arcStart = new Point(), arcEnd = new Point(), arcCenter = new Point();
  EdgeLabel label = new EdgeLabel();

  /**
   * Where the label is centred.
   */
  Point labelCenter = new Point();

  Edge(Node source, Node destination) {
    this.source = source;
    this.destination = destination;
    update();
  }

  Node getSource() {
    return source;
  }

  Node getDestination() {
    return destination;
  }

  void setDestination(Node n) {
    destination = n;
    update();
  }

  boolean isSymbolSet(int index) {
    // Rows out of range answer false rather than throwing, so a character outside '!' to '~'
    // matches no transition.
    return index >= 0 && index < SYMBOLS && symbols[index];
  }

  void setSymbol(int index, boolean b) {
    symbols[index] = b;
    updateLabel();
  }

  /**
   * The set rows, in ascending order.
   */
  int[] getSelectedSymbolIndexes() {
    int count = 0;
    for (int i = 0; i < SYMBOLS; i++) if (symbols[i]) count++;
    int[] indexes = new int[count];
    for (int i = 0, j = 0; i < SYMBOLS; i++) if (symbols[i]) indexes[j++] = i;
    return indexes;
  }

  void setSelectedSymbolIndexes(int[] indexes) {
    symbols = new boolean[SYMBOLS];
    for (int i = 0; i < indexes.length; i++) symbols[indexes[i]] = true;
    updateLabel();
  }

  /**
   * The label lists the symbols, a backslash escaped for EdgeLabel.
   */
  void updateLabel() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < SYMBOLS; i++) {
      if (!symbols[i]) continue;
      if (sb.length() > 0) sb.append(',');
      // A backslash is written twice, so the rows for '9' and '\' give the text 9,\\.
      if (i + 33 == '\\') sb.append("\\\\");
      else sb.append((char) (i + 33));
    }
    label.setText(sb.toString());
  }

  boolean isLoop() {
    return loop;
  }

  boolean isStraight() {
    return !loop;
  }

  void loop() {
    loop = true;
    // A loop returns to its own source, so the destination is overwritten before update.
    destination = source;
    update();
  }

  void straighten() {
    loop = false;
  }

  double getAngle() {
    return angle;
  }

  /**
   * The direction of a loop from its state's centre.
   */
  void setAngle(double angle) {
    this.angle = angle;
    update();
  }

  Point getStart() {
    return start;
  }

  Point getEnd() {
    return end;
  }

  Point getArcStart() {
    return arcStart;
  }

  Point getArcEnd() {
    return arcEnd;
  }

  Point getArcCenter() {
    return arcCenter;
  }

  int getDistance() {
    return ARC_DIAMETER;
  }

  /**
   * Recomputes the path after a state has moved or the shape has changed. A loop runs from its
   * start on the rim out to the arc, half a turn round the arc's far side, then back to its end
   * on the rim.
   */
  void update() {
    Point c = source.center;
    if (loop) {
      double ux = Math.cos(angle), uy = Math.sin(angle), r = ARC_DIAMETER / 2.0;
      // Example: angle 0, RADIUS 14, r 10: d is 14 + 10 + 2 = 26. The arc's centre then lies 26 px
      // right of the state's centre, 2 px clear of the rim. arcStart lies 10 px below the arc's
      // centre and arcEnd 10 px above it.
      double d = Node.RADIUS + r + 2;
      arcCenter.move((int) Math.round(c.x + ux * d), (int) Math.round(c.y + uy * d));
      arcStart.move((int) Math.round(arcCenter.x - uy * r), (int) Math.round(arcCenter.y + ux * r));
      arcEnd.move((int) Math.round(arcCenter.x + uy * r), (int) Math.round(arcCenter.y - ux * r));
      Direction dir = new Direction(c.x, c.y, arcStart.x, arcStart.y);
      start.move(c.x, c.y);
      dir.translatePoint(start, Node.RADIUS);
      dir.set(c, arcEnd);
      end.move(c.x, c.y);
      dir.translatePoint(end, Node.RADIUS);
      // The label sits 12 px beyond the arc's outer edge along the same angle; at angle 0 that is
      // 48 px right of the centre.
      labelCenter.move((int) Math.round(c.x + ux * (d + r + 12)), (int) Math.round(c.y + uy * (d + r + 12)));
    }
    else {
      Point dc = destination.center;
      Direction dir = new Direction(c.x, c.y, dc.x, dc.y), rim = new Direction(0, 0, 0, 0);
      // Example: from 100,100 to 300,100 the line points 1,0. Turned by 0.3 it gives start
      // 113,104; turned by PI - 0.3 it gives end 287,104, both below the centre line. The reverse
      // transition turns its own direction the same way, which puts it above, at y 96.
      dir.rotate(RIM_OFFSET, rim);
      start.move(c.x, c.y);
      rim.translatePoint(start, Node.RADIUS);
      dir.rotate(Math.PI - RIM_OFFSET, rim);
      end.move(dc.x, dc.y);
      rim.translatePoint(end, Node.RADIUS);
      // beside the middle of the line, on the side it is offset to
      dir.rotate(Math.PI / 2, rim);
      labelCenter.move((start.x + end.x) / 2, (start.y + end.y) / 2);
      rim.translatePoint(labelCenter, 10);
    }
  }

  /**
   * Whether x, y lies on the line or on the loop's arc.
   */
  boolean inside(int x, int y) {
    if (loop) {
      double d = Point.distance(x, y, arcCenter.x, arcCenter.y);
      // A point counts as on a loop when it lies within 4 px of the arc's circle; the straight
      // legs to the rim are not tested.
      return Math.abs(d - ARC_DIAMETER / 2.0) <= 4;
    }
    return java.awt.geom.Line2D.ptSegDist(start.x, start.y, end.x, end.y, x, y) <= 4;
  }

  void setHighlight(boolean b) {
    highlight = b;
  }

  void paint(Graphics g) {
    g.setColor(highlight ? Color.red : Color.black);
    Point before = start;
    if (loop) {
      int r = ARC_DIAMETER / 2;
      g.drawLine(start.x, start.y, arcStart.x, arcStart.y);
      // drawArc measures degrees counter-clockwise with y pointing up, so the y difference is
      // negated. At angle 0 arcStart lies below the arc's centre, giving -90, and 180 degrees from
      // there sweep through the right side to arcEnd at the top.
      int from = (int) Math.round(Math.toDegrees(Math.atan2(arcCenter.y - arcStart.y, arcStart.x - arcCenter.x)));
      g.drawArc(arcCenter.x - r, arcCenter.y - r, 2 * r, 2 * r, from, 180);
      g.drawLine(arcEnd.x, arcEnd.y, end.x, end.y);
      before = arcEnd;
    }
    else g.drawLine(start.x, start.y, end.x, end.y);
    // the arrowhead
    Direction back = new Direction(end.x, end.y, before.x, before.y), side = new Direction(0, 0, 0, 0);
    Point left = new Point(end), right = new Point(end);
    // The base of the arrowhead is two points 9 px from the tip, along the backward direction
    // turned by plus and minus 0.4 rad.
    back.rotate(0.4, side);
    side.translatePoint(left, 9);
    back.rotate(-0.4, side);
    side.translatePoint(right, 9);
    g.fillPolygon(new int[] {end.x, left.x, right.x}, new int[] {end.y, left.y, right.y}, 3);
    label.setPosition(labelCenter.x - label.getWidth(g) / 2, labelCenter.y + label.getAscent(g) / 2);
    label.paint(g);
  }

  /**
   * The tourist pays its character and is guided along this transition.
   */
  public void handleTourist(Tourist tourist) {
    tourist.payToll(true);
    tourist.setGuide(loop ? (Guide) new LoopGuide(tourist, this) : new StraightGuide(tourist, this));
  }

  public boolean isGoal() {
    return false;
  }

  public Point getPosition() {
    return start;
  }

  void write(DataOutputStream dos) throws IOException {
    // The ends are stored as indexes in the parent's list of states, so both states must belong to
    // parent; read maps them back through nodeAt.
    dos.writeInt(source.parent.indexOf(source));
    dos.writeInt(source.parent.indexOf(destination));
    dos.writeBoolean(loop);
    dos.writeDouble(angle);
    int[] indexes = getSelectedSymbolIndexes();
    dos.writeInt(indexes.length);
    for (int i = 0; i < indexes.length; i++) dos.writeInt(indexes[i]);
  }

  /**
   * Rebuilds a transition between states already read.
   */
  static Edge read(FiniteStateAutomaton fsa, DataInputStream dis) throws IOException {
    // The reads follow the order of write: source, destination, loop flag, angle, count, rows.
    Node source = fsa.nodeAt(dis.readInt()), destination = fsa.nodeAt(dis.readInt());
    Edge e = new Edge(source, destination);
    boolean isLoop = dis.readBoolean();
    // angle is set without update, because addOutEdge below ends in an update that uses it.
    e.angle = dis.readDouble();
    int[] indexes = new int[dis.readInt()];
    for (int i = 0; i < indexes.length; i++) indexes[i] = dis.readInt();
    e.setSelectedSymbolIndexes(indexes);
    if (isLoop) source.addOutEdge(e);
    else source.addOutEdge(e, destination);
    return e;
  }
}
