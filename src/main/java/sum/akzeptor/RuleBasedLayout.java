/*
 * compute builds a table from each child, and from the container, to a Rectangle. It then runs
 * every rule in order, pass after pass, changing those rectangles in place until a pass changes
 * nothing. layoutContainer hands the settled rectangles to the children, and preferredLayoutSize
 * runs the same computation on an inner area of no size. move, stretch and hcenter only record
 * rules; the rules name components directly, so adding or removing a component needs no
 * bookkeeping.
 */
package sum.akzeptor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Lays out the children of a container by rules that tie an edge or the width of a component to
 * an edge or the width of another component, or of the container itself (its inner edges, inside
 * its insets). Each child starts at its preferred size in the inner top left corner. The rules are
 * applied again and again until nothing moves, so a rule may refer to a component that a later
 * rule places.
 */
class RuleBasedLayout implements LayoutManager {

  /**
   * Rule kinds; HCENTER rules hold plain Parts, the others Metrics.
   */
  static final int MOVE = 0;
  static final int STRETCH = 1;
  static final int HCENTER = 2;

  /**
   * One rule: its kind and the two parts it ties.
   */
  static class Rule {
    int kind;
    Part a, b;

    Rule(int kind, Part a, Part b) {
      this.kind = kind;
      this.a = a;
      this.b = b;
    }
  }

  Vector rules = new Vector();

  Metric left(Component c) {
    return new Metric(Metric.LEFT, c);
  }

  Metric top(Component c) {
    return new Metric(Metric.TOP, c);
  }

  Metric right(Component c) {
    return new Metric(Metric.RIGHT, c);
  }

  Metric bottom(Component c) {
    return new Metric(Metric.BOTTOM, c);
  }

  Metric width(Component c) {
    return new Metric(Metric.WIDTH, c);
  }

  Part part(Component c) {
    return new Part(c);
  }

  /**
   * Shifts a's component, keeping its size, so that its edge a lies on b.
   */
  void move(Metric a, Metric b) {
    rules.addElement(new Rule(MOVE, a, b));
  }

  /**
   * Moves only the edge a onto b, keeping the opposite edge; for a width, sets it to b.
   */
  void stretch(Metric a, Metric b) {
    rules.addElement(new Rule(STRETCH, a, b));
  }

  /**
   * Centres a horizontally on b.
   */
  void hcenter(Part a, Part b) {
    rules.addElement(new Rule(HCENTER, a, b));
  }

  int value(Hashtable bounds, Metric m) {
    Rectangle r = (Rectangle) bounds.get(m.component);
    int v = 0;
    switch (m.metric) {
      case Metric.LEFT: v = r.x; break;
      case Metric.TOP: v = r.y; break;
      case Metric.RIGHT: v = r.x + r.width; break;
      case Metric.BOTTOM: v = r.y + r.height; break;
      case Metric.WIDTH: v = r.width; break;
    }
    // Scaled by the metric's percent with integer division: a right edge at 400 with percent 50
    // gives 200.
    return v * m.percent / 100;
  }

  /**
   * Applies one rule; returns whether it changed anything.
   */
  boolean apply(Hashtable bounds, Rule rule) {
    Part a = rule.a, b = rule.b;
    Rectangle r = (Rectangle) bounds.get(a.component);
    // A rule whose components are neither children nor the container has no rectangle and is
    // skipped.
    if (r == null || bounds.get(b.component) == null) return false;
    // r is the rectangle held in the table, so the changes below take effect at once; old keeps
    // the earlier values to compare with.
    Rectangle old = new Rectangle(r);
    int kind = rule.kind;
    if (kind == HCENTER) {
      Rectangle o = (Rectangle) bounds.get(b.component);
      r.x = o.x + (o.width - r.width) / 2;
      return !r.equals(old);
    }
    int v = value(bounds, (Metric) b);
    switch (((Metric) a).metric) {
      case Metric.LEFT:
        // Stretching the left edge keeps the right edge fixed: x 10, width 50 and v 0 give x 0,
        // width 60, right edge still at 60.
        if (kind == STRETCH) r.width += r.x - v;
        r.x = v;
        break;
      case Metric.TOP:
        if (kind == STRETCH) r.height += r.y - v;
        r.y = v;
        break;
      case Metric.RIGHT:
        if (kind == STRETCH) r.width = v - r.x;
        else r.x = v - r.width;
        break;
      case Metric.BOTTOM:
        if (kind == STRETCH) r.height = v - r.y;
        else r.y = v - r.height;
        break;
      case Metric.WIDTH:
        // A width rule sets the width for both kinds and leaves x alone.
        r.width = v;
        break;
    }
    return !r.equals(old);
  }

  /**
   * The children's bounds for an inner area of the given size; the container maps to that area.
   */
  Hashtable compute(Container parent, int innerWidth, int innerHeight) {
    Insets in = parent.getInsets();
    Hashtable bounds = new Hashtable();
    bounds.put(parent, new Rectangle(in.left, in.top, innerWidth, innerHeight));
    Component[] children = parent.getComponents();
    for (int i = 0; i < children.length; i++) {
      Dimension d = children[i].getPreferredSize();
      bounds.put(children[i], new Rectangle(in.left, in.top, d.width, d.height));
    }
    // A chain of n rules settles within n passes.
    boolean changed = true;
    // The cap of rules.size() + 1 passes stops rules that keep undoing each other from looping
    // forever; once it is reached, the last bounds are used as they are.
    for (int pass = 0; changed && pass <= rules.size(); pass++) {
      changed = false;
      Enumeration e = rules.elements();
      while (e.hasMoreElements()) changed |= apply(bounds, (Rule) e.nextElement());
    }
    return bounds;
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    Dimension size = parent.getSize();
    // The inner size is the container's size less the insets on each side.
    Hashtable bounds = compute(parent, size.width - in.left - in.right, size.height - in.top - in.bottom);
    Component[] children = parent.getComponents();
    for (int i = 0; i < children.length; i++) children[i].setBounds((Rectangle) bounds.get(children[i]));
  }

  /**
   * What the rules take: laid out in an inner area of no size, the children that hang from the
   * right or bottom edges come out left of or above those that hang from the left or top, and
   * their extent is the least size at which none of them overlap.
   */
  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    Component[] children = parent.getComponents();
    // Without children the size is just the insets.
    if (children.length == 0) return new Dimension(in.left + in.right, in.top + in.bottom);
    Hashtable bounds = compute(parent, 0, 0);
    Rectangle all = (Rectangle) bounds.get(children[0]);
    // The union covers the children only; the container's own rectangle is left out.
    for (int i = 1; i < children.length; i++) all = all.union((Rectangle) bounds.get(children[i]));
    return new Dimension(all.width + in.left + in.right, all.height + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  /**
   * Nothing to record: compute reads getComponents each time.
   */
  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }
}
