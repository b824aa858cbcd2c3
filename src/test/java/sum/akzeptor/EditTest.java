/*
 * Drives the editor through FsaDriver's clicks, drags, key presses and panel widgets. It then
 * checks the automaton's lists of states and transitions, the panel's fields and the card it
 * shows. Each test starts from a new driver and closes it afterwards. The coordinates rest on the
 * geometry in Node and Edge: states 200 px apart, and a drawn transition running 4 px off the line
 * between their centres.
 */
package sum.akzeptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class EditTest {

  FsaDriver d = new FsaDriver();

  @After
  public void close() {
    d.close();
  }

  @Test
  public void rightClickPlacesAStateNotTooCloseToAnother() {
    Node a = d.placeState(100, 100);
    assertNotNull(a);
    assertEquals("Editiere Zustand", d.card());
    // 20 px from the first state, inside MIN_DISTANCE of 42, so no state is placed.
    d.rightClick(120, 100);
    assertEquals(1, d.fsa.nodes.size());
    // Esc cancels placing: released too close, the new state is still under way
    d.mouse(java.awt.event.MouseEvent.MOUSE_PRESSED, 200, 100, true);
    d.mouse(java.awt.event.MouseEvent.MOUSE_RELEASED, 110, 100, true);
    d.escape();
    // A click far from everything must not drop the cancelled state there.
    d.click(400, 400);
    assertEquals(1, d.fsa.nodes.size());
    assertEquals(FiniteStateAutomaton.EDIT_MODE, d.fsa.mode);
  }

  @Test
  public void clickSelectsStateTransitionOrNothing() {
    d.placeState(100, 100);
    d.placeState(300, 100);
    d.drag(false, 300, 100, 100, 100);
    d.click(100, 100);
    assertEquals("Editiere Zustand", d.card());
    // The transition from 300,100 to 100,100 runs 4 px above the centre line, so 200,96 hits it.
    d.setSymbols(200, 96, "xz");
    assertEquals("Editiere Uebergang", d.card());
    // Selecting a state and then the transition again shows that the symbol list is refilled from
    // the transition.
    d.click(100, 100);
    d.click(200, 96);
    assertTrue(d.window.editPanel.edgeLabel.isSelected('x' - 33));
    assertFalse(d.window.editPanel.edgeLabel.isSelected('y' - 33));
    assertTrue(d.window.editPanel.edgeLabel.isSelected('z' - 33));
    d.click(500, 500);
    assertEquals("Datei", d.card());
  }

  @Test
  public void rightDragMovesTheSelectedStateAndItsTransitions() {
    Node a = d.placeState(100, 100);
    d.placeState(300, 100);
    d.drag(false, 300, 100, 100, 100);
    Edge e = (Edge) d.fsa.edges.firstElement();
    // 5 px from the centre, inside the 14 px radius.
    d.click(105, 100);
    d.drag(true, 105, 100, 155, 300);
    // The centre keeps its 5 px offset from the pointer: 155 - 5 gives 150.
    assertEquals(new java.awt.Point(150, 300), a.center);
    // The incoming transition's end follows onto the moved rim, within rounding.
    assertEquals(Node.RADIUS, Math.sqrt(a.distanceSq(e.getEnd().x, e.getEnd().y)), 1.5);
    // a state is not moved onto another
    d.drag(true, 150, 300, 300, 110);
    assertFalse(d.fsa.tooCloseToNode(a.center.x, a.center.y, a));
  }

  @Test
  public void dragDrawsATransitionOrALoopAndNothingElsewhere() {
    Node a = d.placeState(100, 100), b = d.placeState(300, 100);
    d.click(100, 100);
    d.drag(false, 100, 100, 300, 100);
    assertTrue(b.isEdgeFrom(a));
    // at most one transition per ordered pair
    d.click(100, 100);
    d.drag(false, 100, 100, 300, 100);
    assertEquals(1, d.fsa.edges.size());
    d.click(100, 100);
    // 100,120 is 20 px from the centre, between 14 and 28, so the release makes a loop.
    d.drag(false, 100, 100, 100, 120);
    assertTrue(a.isEdgeFrom(a));
    assertTrue(((Edge) d.fsa.edges.lastElement()).isLoop());
    d.click(100, 100);
    // A release over no state draws nothing.
    d.drag(false, 100, 100, 200, 300);
    assertEquals(2, d.fsa.edges.size());
    // Esc cancels a transition being drawn
    d.click(300, 100);
    d.mouse(java.awt.event.MouseEvent.MOUSE_PRESSED, 300, 100, false);
    d.mouse(java.awt.event.MouseEvent.MOUSE_DRAGGED, 302, 100, false);
    d.mouse(java.awt.event.MouseEvent.MOUSE_DRAGGED, 150, 100, false);
    d.escape();
    assertEquals(FiniteStateAutomaton.EDIT_MODE, d.fsa.mode);
    d.mouse(java.awt.event.MouseEvent.MOUSE_RELEASED, 100, 100, false);
    assertFalse(a.isEdgeFrom(b));
  }

  @Test
  public void rightDragMovesATransitionOrDeletesIt() {
    Node a = d.placeState(100, 100), b = d.placeState(300, 100), c = d.placeState(100, 300);
    d.drag(false, 100, 100, 300, 100);
    Edge e = (Edge) d.fsa.edges.firstElement();
    d.setSymbols(200, 104, "q");
    d.drag(true, 200, 104, 100, 300);
    assertSame(c, e.getDestination());
    assertFalse(b.isEdgeFrom(a));
    assertTrue(e.isSymbolSet('q' - 33));
    // around its own state it becomes a loop, at the angle it is dragged to
    d.click(100, 200);
    d.drag(true, 100, 200, 80, 100);
    assertTrue(e.isLoop());
    // 80,100 lies left of a's centre, and the assertion expects a loop angle near PI.
    assertEquals(Math.PI, Math.abs(e.getAngle()), 0.3);
    // 10 px left of the arc's centre lies on the arc's circle.
    d.click(e.getArcCenter().x - 10, e.getArcCenter().y);
    d.drag(true, e.getArcCenter().x - 10, e.getArcCenter().y, 500, 500);
    assertEquals(0, d.fsa.edges.size());
    assertFalse(a.isEdgeFrom(a));
  }

  @Test
  public void stateFlagsLetterAndRemoval() {
    Node a = d.placeState(100, 100);
    FsaEditPanel p = d.window.editPanel;
    FsaDriver.check(p.initialState, true);
    FsaDriver.check(p.finalState, true);
    FsaDriver.choose(p.nodeLabel, 2, true);
    assertTrue(a.isInitialState() && a.isFinalState());
    // Row 2 is 'C'; the getter answers the character code.
    assertEquals('C', a.getSelectedSymbolIndex());
    // one initial state at a time
    Node b = d.placeState(300, 100);
    FsaDriver.check(p.initialState, true);
    assertFalse(a.isInitialState());
    assertTrue(b.isInitialState());
    assertEquals(1, d.fsa.initialStates.size());
    d.click(100, 100);
    assertTrue(p.finalState.getState() && !p.initialState.getState());
    assertEquals(2, p.nodeLabel.getSelectedIndex());
    // removing a state takes its transitions, incoming and outgoing
    d.drag(false, 100, 100, 300, 100);
    d.click(300, 100);
    d.drag(false, 300, 100, 100, 100);
    d.drag(false, 100, 100, 100, 120);
    d.click(300, 100);
    FsaDriver.push(p.deleteNodeButton);
    assertEquals(1, d.fsa.nodes.size());
    assertEquals(1, d.fsa.edges.size());
    assertEquals(0, d.fsa.initialStates.size());
    assertEquals(1, a.outEdges.size());
    assertEquals("Datei", d.card());
  }

  @Test
  public void transitionSymbolsFromListButtonsAndRemoval() {
    d.placeState(100, 100);
    d.placeState(300, 100);
    d.drag(false, 100, 100, 300, 100);
    Edge e = (Edge) d.fsa.edges.firstElement();
    FsaEditPanel p = d.window.editPanel;
    d.setSymbols(200, 104, "\\!");
    FsaDriver.push(p.digitButton);
    FsaDriver.choose(p.edgeLabel, '!' - 33, false);
    // Rows ascend, so the digits come before the backslash, which the label doubles.
    assertEquals("0,1,2,3,4,5,6,7,8,9,\\\\", e.label.labelText);
    FsaDriver.push(p.lcButton);
    FsaDriver.push(p.ucButton);
    // '!' was dropped again, leaving 10 digits, 26 letters of each case and the backslash.
    assertEquals(10 + 26 + 26 + 1, e.getSelectedSymbolIndexes().length);
    assertTrue(e.isSymbolSet('a' - 33) && e.isSymbolSet('Z' - 33) && !e.isSymbolSet('!' - 33));
    FsaDriver.push(p.deleteEdgeButton);
    assertEquals(0, d.fsa.edges.size());
    assertNull(d.fsa.edgeAt(200, 104));
  }
}
