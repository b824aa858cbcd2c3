package sum.akzeptor;

import java.awt.Point;

/**
 *This is the interface for Guides of a tourist, that is the guide may return successive
 *positions for a tourist to move along.  This allows us to have the tourist implicitly
 *move towards a destination with out specifying an explicit move protocol.  For example
 *one guide may attempt to move the tourist in a straight line while
 *another may guide the tourist along an arc or curve (if available).  Even paths with
 *multiple components and turnabouts may be followed (see LoopGuide). 
 */

interface Guide {
    /**
     * Returns the next point on the way; LoopGuide reports the end through guideFinished on the
     * tourist.
     */
    public Point nextPosition();
}
