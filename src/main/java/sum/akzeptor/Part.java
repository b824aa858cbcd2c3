/*
 * Wraps one component for the rules; Metric extends it with an edge or width.
 */
package sum.akzeptor;

import java.awt.Component;

/**
 * A component, or the container itself, as named in the rules of a RuleBasedLayout.
 */
class Part {

  protected Component component;

  protected Part(Component whom) {
    component = whom;
  }
}
