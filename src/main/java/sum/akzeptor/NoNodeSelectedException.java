package sum.akzeptor;

/**
 *Thrown when the initial state, final state or symbol of a node of
 *FiniteStateAutomaton was supposed to be set, but no node was selected.
 */

public class NoNodeSelectedException extends Exception {}
