/*
 * Checks that saving and loading bring an automaton back unchanged. describe flattens states and
 * transitions into one string. The automaton is saved through the save button and the Speichern
 * menu item, then cleared and reloaded through the load button, the Laden menu item and a
 * LOAD_FILE event, each time giving the same string. A second test reads the message dialogs of
 * saves that are refused.
 */
package sum.akzeptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.io.File;
import org.junit.After;
import org.junit.Test;

public class FileTest {

  FsaDriver d = new FsaDriver();
  String dir = System.getProperty("java.io.tmpdir") + File.separator;

  @After
  public void close() {
    d.close();
  }

  /**
   * What a saved automaton must bring back: each state's place, letter and flags, each
   * transition's ends, shape and symbols.
   */
  String describe() {
    StringBuffer sb = new StringBuffer();
    for (Object o : d.fsa.nodes) {
      Node n = (Node) o;
      sb.append(n.center).append((char) n.symbol).append(n.isInitialState()).append(n.isFinalState());
    }
    for (Object o : d.fsa.edges) {
      Edge e = (Edge) o;
      // Ends are compared as state indexes, since the loaded states are new objects.
      sb.append(d.fsa.indexOf(e.getSource())).append(d.fsa.indexOf(e.getDestination())).append(e.isLoop())
          .append(e.getStart()).append(e.getEnd()).append(java.util.Arrays.toString(e.getSelectedSymbolIndexes()));
    }
    // The count of initial states shows whether the automaton's list is rebuilt as well.
    sb.append(d.fsa.initialStates.size());
    return sb.toString();
  }

  void clear() {
    FsaDriver.push(d.window.editPanel.clearButton);
    // The sum is 0 only when states, transitions and initial states are all gone, so each load
    // starts empty.
    assertEquals(0, d.fsa.nodes.size() + d.fsa.edges.size() + d.fsa.initialStates.size());
  }

  @Test
  public void saveNewAndLoadBringTheAutomatonBack() {
    d.buildEndsInB();
    // Adds the backslash row, which the label escapes, to the saved symbols.
    FsaDriver.choose(d.window.editPanel.edgeLabel, '\\' - 33, true);
    d.click(100, 100);
    FsaDriver.choose(d.window.editPanel.nodeLabel, 0, true);
    d.click(500, 500);
    String before = describe();
    // Old files are removed first, so a non-empty file proves this run wrote it.
    new File(dir + "button.akz").delete();
    new File(dir + "menu.akz").delete();
    FsaDriver.pushLater(d.window.editPanel.saveButton);
    FsaDriver.chooseFile(dir, "button.akz");
    d.menuLater("Speichern");
    FsaDriver.chooseFile(dir, "menu.akz");
    assertTrue(new File(dir + "button.akz").length() > 0);
    clear();

    FsaDriver.pushLater(d.window.editPanel.loadButton);
    FsaDriver.chooseFile(dir, "button.akz");
    assertEquals(before, describe());
    clear();
    d.menuLater("Laden");
    FsaDriver.chooseFile(dir, "menu.akz");
    assertEquals(before, describe());
    clear();
    FsaDriver.onEventThread(() -> d.window.postEvent(new Event(d.window, Event.LOAD_FILE, dir + "menu.akz")));
    assertEquals(before, describe());
    // the loaded automaton is edited like a drawn one
    d.click(300, 100);
    FsaDriver.push(d.window.editPanel.deleteNodeButton);
    assertEquals(1, d.fsa.edges.size());
    assertTrue(((Edge) d.fsa.edges.firstElement()).isLoop());
  }

  /**
   * Answers the OK dialog that is showing and returns its message.
   */
  static String message() {
    OKDialog dialog = (OKDialog) FsaDriver.waitForWindow(OKDialog.class);
    // Component 0 is the message Label, added to the dialog first.
    String text = ((java.awt.Label) dialog.getComponent(0)).getText();
    // Disposing the modal dialog lets its blocking setVisible call return.
    FsaDriver.onEventThread(() -> dialog.dispose());
    return text;
  }

  @Test
  public void aSaveThatIsNotMadeSaysSo() {
    d.placeState(100, 100);
    new File(dir + "no-extension").delete();
    FsaDriver.pushLater(d.window.editPanel.saveButton);
    FsaDriver.chooseFile(dir, "no-extension");
    assertEquals("no-extension does not end in .akz, not saved!", message());
    d.menuLater("Speichern");
    // A folder that does not exist makes the write fail.
    FsaDriver.chooseFile(dir + "missing-folder" + File.separator, "x.akz");
    assertTrue(message().endsWith("x.akz could not be saved!"));
  }
}
