/*
 * Animates a group of tourists on its own thread. Each round selects every tourist in turn, moves
 * it until it stops and notes acceptance or failure. After the round, failed tourists are removed.
 * The group ends in SUCCESS once one accepts and in FAILURE when none remain. Otherwise it is
 * STOPPED and goes on, unless single-step mode is on. The final state goes to client.setControls.
 */
package sum.akzeptor;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Verwaltet eine Gruppe von Touristen und dazu den ausgewählten Touristen.
 */

class TouristManager implements Runnable, FsaRunStates
{
  FiniteStateAutomaton  client;   // der zugreifende Akzeptor
  Vector     tourists;     // Vektor mit Touristen
  Tourist    tourist;      // der ausgewählte Tourist
  int        state;        // Status der Gruppe
  boolean    stepping;
  // Flag, ob vom Benutzer in Einzelschrittmodus umgeschaltet wurde
  boolean    starting;

  int getState()
  {
    return state;
  }

  void reset()
  {
    state = RUNNING;
    client.setup();
  }

  /**
   * Busy-waits by reading the clock until nMilliSeconds have passed; zero or a negative value
   * returns at once.
   */
  public void  delay ( int nMilliSeconds )
  {
    Date currentDate = new Date();
    long nCurrentTime = currentDate.getTime();
    long nEndTime = currentDate.getTime() + nMilliSeconds;
    while ( nEndTime > nCurrentTime )
    {
      currentDate = new Date();
      nCurrentTime = currentDate.getTime();
    }
  }

  TouristManager(FiniteStateAutomaton fsa)
  {
    client = fsa;
    state  = RUNNING;
    stepping = false;
    starting = true;
  }

  /**
   * States: RUNNING, STOPPED with tourists left after a round, SUCCESS once one tourist accepted,
   * FAILURE when all tourists failed. STOPPED falls through to continue the tour.
   */
  public void run()
  {
    Vector deadTourists = new Vector();
    Enumeration touristEnum;
    boolean     resuming = false;

    // Any state other than STOPPED or RUNNING leaves run without doing anything.
    switch (state)
    {
      case STOPPED:
        state = RUNNING;
      case RUNNING:
tour:   for (;;)
        {
          touristEnum = client.getTourists();
          // nextElement comes before hasMoreElements, so the client must hold at least one
          // tourist.
          do
          {
            tourist = (Tourist)touristEnum.nextElement();
            // Marks the first pass for this tourist, so in single-step mode a stopped tourist
            // still takes one step.
            resuming = true;
            client.select(tourist);

            tourist.setDisplay();
            // Repaints and sleeps 12 ms after each step until the tourist is no longer MOVING.
            do
            {
              switch (tourist.getState())
              {
                case Tourist.STOPPED:
                  if (stepping && !resuming) break;
                case Tourist.MOVING:
                   tourist.tour();
              }
              client.repaint();
              try
              {
                Thread.sleep(12L);
              }
              catch (InterruptedException ie)
              {
              }
              resuming = false;
            }
            while (tourist.getState() == Tourist.MOVING);
            try
            {
              Thread.sleep(1000L);
            }
            catch (InterruptedException ie)
            {
            }
            switch (tourist.getState())
            {
              case Tourist.SUCCESS:
                state = SUCCESS;
                break;
              case Tourist.FAILURE:
                deadTourists.addElement(tourist);
                break;
            }
          }
          while (touristEnum.hasMoreElements() && state != SUCCESS);
          if (state != SUCCESS)
          {
            // Failed tourists are removed only once the round is done.
            touristEnum = deadTourists.elements();
            while (touristEnum.hasMoreElements())
            {
              client.remove((Tourist)touristEnum.nextElement());
            }
            if (client.numTourists() == 0)
            {
              state = FAILURE;
            }
            else
            {
              state = STOPPED;
            }
          }
          // In single-step mode run ends after one round; otherwise it loops while the group is
          // STOPPED.
          if (stepping || state != STOPPED) break tour;
        }
        client.setControls(state);
        break;
    }
  }

  void setStepping(boolean stepping)
  {
    this.stepping = stepping;
  }
}
