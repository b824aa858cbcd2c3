/*
 * JUnit tests of run mode, each on its own FsaDriver window, mostly with the ends-in-b automaton.
 * runMode fills the string field without Enter and then checks the run-mode box; runThrough enters
 * a string, pushes start and waits for a status beginning with "Der String". With stepping off,
 * one start runs to the end; with it on, each push does one step. Results are read from the status
 * bar, the tracers and the display.
 */
package sum.akzeptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class RunTest {

  static final String ACCEPTED = "Der String wurde akzeptiert.";
  static final String REJECTED = "Der String wurde nicht akzeptiert.";

  /**
   * JUnit makes a new instance for each test method, so these initialisers give every test its own
   * window.
   */
  FsaDriver d = new FsaDriver();
  FsaControlPanel c = d.window.controlPanel;

  @After
  public void close() {
    // Sends the control panel an old-style ACTION_EVENT targeting editMode, on the event thread,
    // so run mode is left before the window is disposed.
    FsaDriver.onEventThread(() -> c.action(new java.awt.Event(c.editMode, java.awt.Event.ACTION_EVENT, null), null));
    d.close();
  }

  void runMode(String input) {
    FsaDriver.type(c.stringField, input, false);
    FsaDriver.check(c.runMode, true);
  }

  void stepping(boolean on) {
    FsaDriver.check(c.stepping, on);
  }

  /**
   * Starts a run through and returns the result it ends with.
   */
  String runThrough(String input) {
    // Enter is sent here, so this text replaces what runMode or an earlier call left in the field.
    FsaDriver.type(c.stringField, input, true);
    FsaDriver.push(c.startButton);
    // The wait result is not checked: after 30 seconds without a final status, whatever status
    // stands is returned for the assertion to show.
    FsaDriver.waitFor(() -> d.status().startsWith("Der String"), 30000);
    return d.status();
  }

  @Test
  public void runModeNeedsAnInitialStateAndPutsATouristOnIt() {
    Node a = d.placeState(100, 100);
    runMode("ab");
    assertEquals("kein Anfangszustand vorhanden", d.status());
    assertEquals(FiniteStateAutomaton.EDIT_MODE, d.fsa.mode);
    // Back in edit mode, a click selects the state so the checkbox can mark it initial.
    FsaDriver.check(c.editMode, true);
    d.click(100, 100);
    FsaDriver.check(d.window.editPanel.initialState, true);
    runMode("ab");
    assertEquals("Arbeitsmodus", d.status());
    assertEquals(FiniteStateAutomaton.RUN_STATE, d.fsa.mode);
    assertEquals("Datei/Editieren", d.card());
    Tracer t = (Tracer) d.fsa.tracers.firstElement();
    assertEquals(a.center, t.center);
    // The display holds the input with a trailing space, and the position starts at 1.
    assertEquals("ab ", d.window.display.string);
    assertEquals(1, d.window.display.charPosition);
  }

  @Test
  public void runThroughAcceptsOrRejects() {
    d.buildEndsInB();
    runMode("");
    stepping(false);
    assertEquals(ACCEPTED, runThrough("ab"));
    assertEquals(REJECTED, runThrough("ba"));
  }

  @Test
  public void stepByStepWaitsBetweenSteps() {
    d.buildEndsInB();
    runMode("ab");
    // With stepping on, "ab" gives one wait per character and then the result, one per push.
    String[] after = {"Warte...", "Warte...", ACCEPTED};
    for (int i = 0; i < after.length; i++) {
      FsaDriver.push(c.startButton);
      assertEquals("Schritt", c.startButton.getLabel());
      // While a step runs the status reads "Arbeitet..."; the loop waits for that to change.
      assertTrue(FsaDriver.waitFor(() -> !d.status().equals("Arbeitet..."), 10000));
      assertEquals(after[i], d.status());
    }
    // Starting at 1, two characters read leave the position at 3.
    assertEquals(3, d.window.display.charPosition);
  }

  @Test
  public void anhaltenHaltsAndFortfahrenResumes() {
    d.buildEndsInB();
    runMode("ab");
    stepping(false);
    FsaDriver.push(c.startButton);
    FsaDriver.push(c.suspendButton);
    assertEquals("Arbeitet... (Angehalten)", d.status());
    assertEquals("Fortfahren", c.suspendButton.getLabel());
    // a halted run does not keep the program alive after its window closes
    assertTrue(d.fsa.tmThread.isDaemon());
    // A copy is compared, so a center moved in place would still show as a move.
    java.awt.Point p = new java.awt.Point(((Tracer) d.fsa.tracers.firstElement()).center);
    // A condition that never holds makes this a 1.5-second pause.
    FsaDriver.waitFor(() -> false, 1500);
    assertEquals(p, ((Tracer) d.fsa.tracers.firstElement()).center);
    FsaDriver.push(c.suspendButton);
    assertEquals("Anhalten", c.suspendButton.getLabel());
    FsaDriver.waitFor(() -> d.status().startsWith("Der String"), 30000);
    assertEquals(ACCEPTED, d.status());
  }

  @Test
  public void resetAndEnterStartOverWithTheFieldsText() {
    d.buildEndsInB();
    runMode("ab");
    stepping(false);
    assertEquals(ACCEPTED, runThrough("ab"));
    FsaDriver.type(c.stringField, "bab", false);
    // Set without Enter, yet reset takes the field's text, as the display then shows "bab ".
    FsaDriver.push(c.resetButton);
    assertEquals("Arbeitsmodus", d.status());
    assertEquals("bab ", d.window.display.string);
    Tracer t = (Tracer) d.fsa.tracers.firstElement();
    // The first node placed is A, so reset puts the stopped tracer back on the initial state.
    assertEquals(((Node) d.fsa.nodes.firstElement()).center, t.center);
    assertEquals(Tourist.STOPPED, t.getState());
    assertEquals(REJECTED, runThrough("a"));
    assertEquals("a ", d.window.display.string);
  }

  @Test
  public void editierenReturnsToEditing() {
    d.buildEndsInB();
    runMode("ab");
    FsaDriver.check(c.editMode, true);
    assertEquals("Editiermodus", d.status());
    assertEquals(FiniteStateAutomaton.EDIT_MODE, d.fsa.mode);
    assertEquals("Datei", d.card());
    assertFalse(c.startButton.isEnabled());
    assertEquals(0, d.fsa.tracers.size());
    d.placeState(100, 300);
    assertEquals(3, d.fsa.nodes.size());
  }

  @Test
  public void onlyACopyOfTheTouristTakesTheBranchThatAccepts() {
    d.buildEndsInB();
    runMode("");
    stepping(false);
    // at the first b the tourist itself goes on to B and fails there; its copy loops back to A
    assertEquals(ACCEPTED, runThrough("bb"));
  }

  @Test
  public void aCharacterNoTransitionHoldsRejects() {
    d.buildEndsInB();
    runMode("");
    stepping(false);
    // The space is carried by neither edge, so no tracer can go on past it.
    assertEquals(REJECTED, runThrough("a b"));
  }

  @Test
  public void theEmptyStringIsAcceptedOnlyOnAnInitialFinalState() {
    d.buildEndsInB();
    runMode("");
    stepping(false);
    // A is initial but not final, so "" is rejected; once A is also final, the run accepts it.
    assertEquals(REJECTED, runThrough(""));
    FsaDriver.check(c.editMode, true);
    d.click(100, 100);
    FsaDriver.check(d.window.editPanel.finalState, true);
    runMode("");
    assertEquals(ACCEPTED, runThrough(""));
  }

  @Test
  public void loadingAnAutomatonWithoutInitialStateInRunModeLeavesNoTourist() {
    // Saved while its one state has no initial mark; the canvas is then cleared and the ends-in-b
    // automaton is built in its place.
    String file = System.getProperty("java.io.tmpdir") + java.io.File.separator + "no-initial.akz";
    d.placeState(100, 100);
    FsaDriver.onEventThread(() -> {
      try {
        d.fsa.saveToFile(file);
      } catch (java.io.IOException e) {
        throw new RuntimeException(e);
      }
    });
    FsaDriver.push(d.window.editPanel.clearButton);
    d.buildEndsInB();
    runMode("ab");
    // Loads the file through an old-style LOAD_FILE event carrying the path, which replaces the
    // automaton shown in run mode.
    FsaDriver.onEventThread(() -> d.window.postEvent(new java.awt.Event(d.window, java.awt.Event.LOAD_FILE, file)));
    FsaDriver.push(c.resetButton);
    // Reset after loading finds no initial state, so no tracer is placed and start reports the
    // missing state.
    assertEquals(0, d.fsa.tracers.size());
    FsaDriver.push(c.startButton);
    assertEquals("kein Anfangszustand vorhanden", d.status());
  }
}
