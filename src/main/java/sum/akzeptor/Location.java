package sum.akzeptor;

import java.awt.Point;

/**
 *This is the interface for Locations of a tourist, that is these objects may hold
 *tourists upon arrival and act upon an incoming tourist.  Locations may represent
 *Nodes of a Graph or Edges of a Graph. 
 */

interface Location {
    /**
     * Called with a tourist that has arrived so the location can act on it.
     */
    public void handleTourist(Tourist tourist);
    public boolean isGoal();
    public Point getPosition();
}
