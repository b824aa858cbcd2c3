package sum.akzeptor;

import java.awt.Label;

/**
 * The line along the bottom of the window that tells what the automaton is doing; setText shows
 * a new message.
 */
public class StatusBar extends Label {
}
