/*
 * Builds one FSA window and drives it from a test thread by dispatching AWT events on the event
 * thread, so most helpers return only after the window has handled what it was sent. Mouse and key
 * helpers target the automaton canvas fsa, while the button, checkbox, list and text helpers
 * target the component they are given. pushLater and menuLater queue their event without waiting,
 * for actions that open modal dialogs, which chooseFile and waitForWindow then find by polling.
 * status and card read back what the window shows, and buildEndsInB combines the helpers into the
 * two-state automaton that RunTest runs.
 */
package sum.akzeptor;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

/**
 * Opens the window that FSA builds and drives it on the event thread with the events that the
 * AWT peers post for a user's mouse, keys, buttons and lists.
 */
class FsaDriver {

  FSA window;
  FiniteStateAutomaton fsa;

  static {
    // MouseEvent's class initialisation takes the AWT lock; done here, before a window shows,
    // it cannot meet the toolkit thread, which holds that lock while it waits for the class.
    try {
      Class.forName(MouseEvent.class.getName());
    } catch (ClassNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Idling after construction lets the events the new window queued while opening be handled
   * before the first test step.
   */
  FsaDriver() {
    window = new FSA(null);
    fsa = window.fsa;
    idle();
  }

  /**
   * invokeAndWait blocks until r has run on the event thread; its checked exceptions, including
   * InvocationTargetException wrapping whatever r threw, are rethrown unchecked so the test fails
   * at the call.
   */
  static void onEventThread(Runnable r) {
    try {
      EventQueue.invokeAndWait(r);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * An empty task queued behind everything already posted: when it returns, the earlier events
   * have been handled.
   */
  static void idle() {
    onEventThread(() -> { });
  }

  /**
   * dispatchEvent hands e straight to c's listeners on the event thread, and the caller waits
   * until they finish.
   */
  static void post(Component c, AWTEvent e) {
    onEventThread(() -> c.dispatchEvent(e));
  }

  void mouse(int id, int x, int y, boolean right) {
    // The mask marks the held button for press and drag; a release carries no mask, since no
    // button is down after it.
    int mask = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
    post(fsa, new MouseEvent(fsa, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : mask,
        x, y, 1, false, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
  }

  void click(int x, int y) {
    mouse(MouseEvent.MOUSE_PRESSED, x, y, false);
    mouse(MouseEvent.MOUSE_RELEASED, x, y, false);
  }

  void rightClick(int x, int y) {
    mouse(MouseEvent.MOUSE_PRESSED, x, y, true);
    mouse(MouseEvent.MOUSE_RELEASED, x, y, true);
  }

  /**
   * Presses at x1, y1, drags in steps of 4 pixels and releases at x2, y2.
   */
  void drag(boolean right, int x1, int y1, int x2, int y2) {
    mouse(MouseEvent.MOUSE_PRESSED, x1, y1, right);
    // For example, 100,100 to 300,100 gives 200/4+1 = 51 steps of about 4 pixels, and 100,100 to
    // 100,78 gives 22/4+1 = 6; the +1 makes at least one drag even when both points match, and i
    // == steps lands exactly on x2, y2.
    int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 4 + 1;
    for (int i = 1; i <= steps; i++)
      mouse(MouseEvent.MOUSE_DRAGGED, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, right);
    mouse(MouseEvent.MOUSE_RELEASED, x2, y2, right);
  }

  void escape() {
    // Only KEY_PRESSED is sent, with no matching release.
    post(fsa, new KeyEvent(fsa, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, (char) 27));
  }

  static void push(Button b) {
    post(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
  }

  /**
   * Pushes a button that opens a modal dialog, and returns at once.
   */
  static void pushLater(Button b) {
    // invokeLater returns before the handler runs, so the test thread stays free to answer the
    // modal dialog, which would block an invokeAndWait until it closed.
    EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
  }

  static void check(Checkbox c, boolean state) {
    onEventThread(() -> {
      // setState alone notifies no listener, so the ItemEvent is dispatched in the same task,
      // after the new state is set; it is sent even when the state did not change.
      c.setState(state);
      c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(),
          state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    });
  }

  static void choose(List list, int row, boolean select) {
    onEventThread(() -> {
      if (select) list.select(row);
      else list.deselect(row);
      // The ItemEvent carries the row index as its item; the row is not range-checked here.
      list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(row),
          select ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    });
  }

  /**
   * Types the text into the field, then Enter when asked.
   */
  static void type(TextField field, String text, boolean enter) {
    // setText does not send the ActionEvent that Enter gives, so the field's action handlers run
    // only when enter is true.
    onEventThread(() -> field.setText(text));
    if (enter) post(field, new ActionEvent(field, ActionEvent.ACTION_PERFORMED, text));
  }

  /**
   * Searches only the File menu, by exact label, and returns null when nothing matches.
   */
  MenuItem menuItem(String label) {
    for (int i = 0; i < window.fileMenu.getItemCount(); i++)
      if (window.fileMenu.getItem(i).getLabel().equals(label)) return window.fileMenu.getItem(i);
    return null;
  }

  void menuLater(String label) {
    MenuItem item = menuItem(label);
    EventQueue.invokeLater(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label)));
  }

  /**
   * Answers the file dialog that is showing with the chosen file.
   */
  static void chooseFile(String dir, String file) {
    // Setting directory and file before hiding the dialog makes the blocked show return with that
    // choice; idle then lets the work that follows the choice finish.
    FileDialog fd = (FileDialog) waitForWindow(FileDialog.class);
    onEventThread(() -> {
      fd.setDirectory(dir);
      fd.setFile(file);
      fd.setVisible(false);
    });
    idle();
  }

  static Window waitForWindow(Class type) {
    // A one-element array so the lambda can hand back the window; if none shows within 10 seconds,
    // null is returned, as waitFor's result is not checked.
    Window[] found = new Window[1];
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing()) found[0] = w;
      return found[0] != null;
    }, 10000);
    return found[0];
  }

  /**
   * Polls every 50 ms on the calling thread until the condition holds or millis pass; returns
   * false on timeout or interrupt, so a condition that never holds makes it a plain sleep.
   */
  static boolean waitFor(BooleanSupplier condition, long millis) {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) return false;
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        return false;
      }
    }
    return true;
  }

  String status() {
    return window.statusBar.getText();
  }

  /**
   * The title of the edit panel's card that is showing.
   */
  String card() {
    // idle first so a pending card switch is done; the first visible child is taken, and null
    // comes back when none is visible.
    idle();
    for (Component c : window.editPanel.getComponents())
      if (c.isVisible()) return ((JifPanel) c).text;
    return null;
  }

  Node placeState(int x, int y) {
    rightClick(x, y);
    return fsa.nodeAt(x, y);
  }

  /**
   * Selects the transition under x, y and sets its symbols from the list.
   */
  void setSymbols(int x, int y, String symbols) {
    click(x, y);
    // The row is the character code minus 33: 'a' (97) selects row 64 and 'b' row 65, each added
    // to the selection.
    for (char c : symbols.toCharArray()) choose(window.editPanel.edgeLabel, c - 33, true);
  }

  /**
   * States A (initial) at 100,100 and B (final) at 300,100; a loop on A over a and b, and A to B
   * over b: it accepts the strings that end in b.
   */
  void buildEndsInB() {
    placeState(100, 100);
    check(window.editPanel.initialState, true);
    placeState(300, 100);
    check(window.editPanel.finalState, true);
    drag(false, 100, 100, 300, 100);
    // Clicks just below the middle of the A-to-B edge that the drag drew, selecting it.
    setSymbols(200, 104, "b");
    // A short drag up from A to 100,78 makes the loop, which is then selected by a click at
    // 100,64, above A.
    drag(false, 100, 100, 100, 78);
    setSymbols(100, 64, "ab");
  }

  void close() {
    onEventThread(() -> window.dispose());
  }
}
