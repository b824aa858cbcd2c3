package sum.akzeptor;

/**
 *This interface contains static state definitions for the running of an automaton.
 *IDLE = not running
 *RUNNING = parsing hasn't finished
 *STOPPED = waiting for user, parsing hasn't finished
 *SUCCESS = parsing finished successfully
 *FAILURE = parsing finished unsuccessfully
 */

interface FsaRunStates{
  /**
   * Only IDLE is negative; SUCCESS and FAILURE, 2 and up, mean parsing has finished.
   */
  public final static int IDLE = -1;
  public final static int RUNNING = 0;
  public final static int STOPPED = 1;
  public final static int SUCCESS = 2;
  public final static int FAILURE = 3;
}
