package sum.akzeptor;

/**
 *Thrown when a symbol of FiniteStateAutomaton was supposed to
 *be added or deleted, but no edge was selected.
 */

public class NoEdgeSelectedException extends Exception {}
