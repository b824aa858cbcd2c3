/*
 * Modal notice window with no owner frame: the message fills the centre and an OK button sits
 * below it. Pressing any button or closing the window disposes the dialog, which ends the blocking
 * setVisible call in createOKDialog.
 */
package sum.akzeptor;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

/**
 * A modal message with an OK button that closes it.
 */
public class OKDialog extends Dialog {

  OKDialog(String message) {
    super((Frame) null, "Hinweis", true);
    add("Center", new Label(message));
    Panel p = new Panel();
    p.add(new Button("OK"));
    add("South", p);
    pack();
    // Centred on the screen, as there is no owner to centre on.
    setLocationRelativeTo(null);
  }

  /**
   * Shows the message and returns when it is closed.
   */
  public static void createOKDialog(String message) {
    new OKDialog(message).setVisible(true);
  }

  public boolean action(Event evt, Object what) {
    if (evt.target instanceof Button) {
      dispose();
      return true;
    }
    return super.action(evt, what);
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      dispose();
      return true;
    }
    return super.handleEvent(evt);
  }
}
