package sum.akzeptor;

/**
 * Provides an interfaces for controling the run-time behavior of a
 * (possibly nondeterministic) finite state automaton.
 */
interface ExecutionControl
  {
  /**
   * Used to signal an order to the automaton to advance to the next
   * state.
   */
  void stepCompleted();


  /**
   * Orders to abandon run-mode and set the IO-panel to edit mode.
   */
  void exitRunMode();


  /**
   * Orders to change the IO-panel to accept-mode giving a feedback
   * that the input was accepted.
   */
  void inputAccepted();
  
  
  /**
   * Orders to change the IO-panel accordingly giving a feedback that
   * the input was not accepted.
   */
  void inputNotAccepted();
  }
