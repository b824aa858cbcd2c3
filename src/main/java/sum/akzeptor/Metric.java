package sum.akzeptor;

import java.awt.Component;

class Metric extends Part {

  protected static final int LEFT = 0;
  protected static final int TOP = 1;
  protected static final int RIGHT = 2;
  protected static final int BOTTOM = 3;
  protected static final int WIDTH = 4;
  protected static final int HEIGHT = 5;

  /**
   * One of the six codes 0 to 5 above.
   */
  protected int metric;
  /**
   * Stored as given; the two-argument constructor uses 100.
   */
  protected int percent;

  // Note that all metric Variables start with LEFT = 0 and end with HEIGHT = 5.

  protected Metric(int percentage, int axis, Component whom) {
    super(whom);
    percent = percentage;
    metric = axis;
  }

  // Uses the full (100 percent) value of the given metric.

  protected Metric(int axis, Component whom) {
    this(100,axis,whom);
  }
}
