/*
 * Keeps a state's place, flags and letter, and the two transition lists that tie the graph
 * together. Every Edge in one state's outEdges is also in its destination's inEdges, and it is
 * reported to the parent automaton when a parent is set. Moving a state updates every attached
 * transition. Painting draws the state and then its outgoing transitions, and handleTourist picks
 * the transitions a tourist takes. write and read store only the state itself; Edge writes the
 * transitions.
 */
package sum.akzeptor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A state of the automaton: a circle on the canvas, with a letter, marked as initial and final
 * state as set, holding the transitions that leave and enter it.
 */
class Node implements Location {

  /**
   * The end of a transition being drawn stands 14 pixels beyond the pointer, on the rim of the
   * temporary node, so the rim is 14 pixels from the centre.
   */
  static final int RADIUS = 14;

  /**
   * How far beyond the rim a released transition becomes a loop.
   */
  static final int LOOP_RANGE = 14;

  /**
   * Centres closer than this would leave no room for a transition between two states.
   */
  static final int MIN_DISTANCE = 3 * RADIUS;

  Point center = new Point(0, 0);
  FiniteStateAutomaton parent;
  Vector outEdges = new Vector();
  Vector inEdges = new Vector();
  boolean initialState, finalState, highlight;

  /**
   * Character code of the letter, 'A' to 'Z', or 0 while no letter is chosen.
   */
  int symbol;

  void setParent(FiniteStateAutomaton fsa) {
    parent = fsa;
  }

  public Point getPosition() {
    return center;
  }

  /**
   * Moves the state; its transitions follow.
   */
  void setCenter(int x, int y) {
    center.move(x, y);
    Enumeration e = outEdges.elements();
    while (e.hasMoreElements()) ((Edge) e.nextElement()).update();
    e = inEdges.elements();
    while (e.hasMoreElements()) ((Edge) e.nextElement()).update();
  }

  void setCenter(Point p) {
    setCenter(p.x, p.y);
  }

  boolean isInitialState() {
    return initialState;
  }

  /**
   * Keeps the automaton's list of initial states in step.
   */
  void setInitialState(boolean b) {
    initialState = b;
    if (parent != null) {
      if (b) parent.addInitialState(this);
      else parent.removeInitialState(this);
    }
  }

  boolean isFinalState() {
    return finalState;
  }

  void setFinalState(boolean b) {
    finalState = b;
  }

  /**
   * row is the list row, 0 to 25 for 'A' to 'Z'.
   */
  void setSelectedSymbolIndex(int row) {
    symbol = 'A' + row;
  }

  /**
   * Returns the character code of the letter, not the row.
   */
  int getSelectedSymbolIndex() {
    return symbol;
  }

  int distanceSq(int x, int y) {
    int dx = x - center.x, dy = y - center.y;
    // Squared distance, so the range checks compare against squared radii and need no square root.
    return dx * dx + dy * dy;
  }

  boolean inside(int x, int y) {
    return distanceSq(x, y) <= RADIUS * RADIUS;
  }

  /**
   * Whether a state centred at x, y would stand too close to this one.
   */
  boolean tooClose(int x, int y) {
    // Example: with MIN_DISTANCE 42, a point 20 px away is too close, since 400 < 1764.
    return distanceSq(x, y) < MIN_DISTANCE * MIN_DISTANCE;
  }

  /**
   * Whether x, y lies just outside the rim, where a dragged transition becomes a loop.
   */
  boolean inLoopRange(int x, int y) {
    int d = distanceSq(x, y);
    // True for distances above 14 and up to 28 px: a release 20 px from the centre makes a loop,
    // while one 10 px away is inside the state.
    return d > RADIUS * RADIUS && d <= (RADIUS + LOOP_RANGE) * (RADIUS + LOOP_RANGE);
  }

  void setHighlight(boolean b) {
    highlight = b;
  }

  /**
   * Draws the state and its outgoing transitions.
   */
  void paint(Graphics g) {
    int x = center.x - RADIUS, y = center.y - RADIUS, d = 2 * RADIUS;
    Color c = highlight ? Color.red : Color.black;
    // The white fill covers whatever was drawn beneath the state before the outline and the letter
    // go on top.
    g.setColor(Color.white);
    g.fillOval(x, y, d, d);
    g.setColor(c);
    g.drawOval(x, y, d, d);
    // A final state gets a second circle 3 px inside the rim.
    if (finalState) g.drawOval(x + 3, y + 3, d - 6, d - 6);
    if (initialState) {
      // an arrow pointing in from the left
      g.drawLine(x - 14, center.y, x - 1, center.y);
      // The tip of the arrowhead is at x, the leftmost point of the rim.
      g.fillPolygon(new int[] {x, x - 7, x - 7}, new int[] {center.y, center.y - 4, center.y + 4}, 3);
    }
    if (symbol != 0) {
      FontMetrics fm = g.getFontMetrics();
      String s = String.valueOf((char) symbol);
      g.drawString(s, center.x - fm.stringWidth(s) / 2, center.y + fm.getAscent() / 2 - 1);
    }
    Enumeration e = outEdges.elements();
    while (e.hasMoreElements()) ((Edge) e.nextElement()).paint(g);
    // Resets the colour, since a highlighted transition may have left it red.
    g.setColor(Color.black);
  }

  /**
   * Adds e as a straight transition from this state to destination.
   */
  void addOutEdge(Edge e, Node destination) {
    // The edge's shape and destination must be fixed before register, which files the edge in the
    // destination's inEdges.
    e.straighten();
    e.setDestination(destination);
    register(e);
  }

  /**
   * Adds e as a loop on this state.
   */
  void addOutEdge(Edge e) {
    e.loop();
    register(e);
  }

  void register(Edge e) {
    outEdges.addElement(e);
    e.getDestination().inEdges.addElement(e);
    if (parent != null) parent.add(e);
  }

  /**
   * Whether a transition from n leads to this state.
   */
  boolean isEdgeFrom(Node n) {
    Enumeration e = inEdges.elements();
    while (e.hasMoreElements())
      if (((Edge) e.nextElement()).getSource() == n) return true;
    return false;
  }

  void removeOutEdge(Node destination) {
    Enumeration e = outEdges.elements();
    while (e.hasMoreElements()) {
      Edge edge = (Edge) e.nextElement();
      if (edge.getDestination() == destination) {
        // Returning right after the removal keeps the enumeration from running on over the changed
        // Vector; only the first transition to destination is removed.
        outEdges.removeElement(edge);
        destination.inEdges.removeElement(edge);
        if (parent != null) parent.remove(edge);
        return;
      }
    }
  }

  /**
   * Removes the outgoing and the incoming transitions.
   */
  void removeAllEdges() {
    while (!outEdges.isEmpty()) removeOutEdge(((Edge) outEdges.firstElement()).getDestination());
    while (!inEdges.isEmpty()) ((Edge) inEdges.firstElement()).getSource().removeOutEdge(this);
  }

  /**
   * The tourist reads its current character and takes every outgoing transition that holds it:
   * the first one itself, each further one a copy, which sets off from that transition at its
   * turn. Copies are made before the tourist pays, so that they read the same character.
   */
  public void handleTourist(Tourist tourist) {
    // Row of the tourist's current character; codes outside '!' to '~' give rows that isSymbolSet
    // rejects, so no transition matches.
    int row = tourist.currentSymbol() - 33;
    Edge first = null;
    Enumeration e = outEdges.elements();
    while (e.hasMoreElements()) {
      Edge edge = (Edge) e.nextElement();
      if (edge.isSymbolSet(row)) {
        if (first == null) first = edge;
        else {
          Tourist copy = tourist.copy();
          copy.setLocation(edge);
          // Each copy starts on its own matching transition and is added to the automaton, while
          // the original goes on along the first one.
          parent.add(copy);
        }
      }
    }
    // With no matching transition the tourist is left with no guide.
    if (first == null) tourist.setGuide(null);
    else first.handleTourist(tourist);
  }

  public boolean isGoal() {
    return finalState;
  }

  void write(DataOutputStream dos) throws IOException {
    dos.writeInt(center.x);
    dos.writeInt(center.y);
    dos.writeInt(symbol);
    dos.writeBoolean(initialState);
    dos.writeBoolean(finalState);
  }

  static Node read(DataInputStream dis) throws IOException {
    Node n = new Node();
    // A new state has no transitions yet, so setCenter updates nothing here.
    n.setCenter(dis.readInt(), dis.readInt());
    // The letter is stored as its character code, so it is assigned directly and not through
    // setSelectedSymbolIndex, which takes a row.
    n.symbol = dis.readInt();
    // parent is still null here, so setInitialState only sets the flag and leaves the automaton's
    // list alone.
    n.setInitialState(dis.readBoolean());
    n.setFinalState(dis.readBoolean());
    return n;
  }
}
