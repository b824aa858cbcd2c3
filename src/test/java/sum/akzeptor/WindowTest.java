/*
 * JUnit tests of the FSA window itself: its title and File menu, its layout, the ways it closes,
 * the message for a missing file, painting after a resize, self-sizing labels and titled panels,
 * and the BlueJ Tools item that opens it. Layout is checked by comparing component bounds, both
 * through assertLaidOut and edge by edge for the main panels. Painting is checked by painting a
 * component into an image prefilled with magenta and reading single pixels. The extension test
 * runs on the BlueJ stub classes rather than a real BlueJ.
 */
package sum.akzeptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bluej.extensions.BlueJ;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import javax.swing.JMenuItem;
import org.junit.Test;

public class WindowTest {

  /**
   * No two children of c overlap, and each lies inside c's inner area.
   */
  static void assertLaidOut(Container c) {
    // Child bounds are relative to c, so the area is c's whole size from 0,0; insets are not
    // subtracted here.
    Rectangle inner = new Rectangle(c.getSize());
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      Rectangle b = children[i].getBounds();
      // A child of zero width or height fails as well, and each pair is compared once because j
      // starts after i.
      assertTrue(children[i] + " inside " + c, b.width > 0 && b.height > 0 && inner.contains(b));
      for (int j = i + 1; j < children.length; j++)
        assertFalse(children[i] + " overlaps " + children[j], b.intersects(children[j].getBounds()));
    }
  }

  @Test
  public void startShowsTheWindowLaidOut() {
    FsaDriver d = new FsaDriver();
    FSA w = d.window;
    assertEquals("Erkennender Automat - Akzeptor", w.getTitle());
    assertEquals("Datei", w.getMenuBar().getMenu(0).getLabel());
    assertEquals("Laden", w.fileMenu.getItem(0).getLabel());
    assertEquals("Speichern", w.fileMenu.getItem(1).getLabel());
    assertEquals("Beenden", w.fileMenu.getItem(2).getLabel());
    assertEquals("Datei", d.card());
    assertEquals("Editiermodus", d.status());
    assertLaidOut(w);
    Rectangle display = w.displayPanel.getBounds(), canvas = w.fsaPanel.getBounds();
    Rectangle edit = w.editPanel.getBounds(), control = w.controlPanel.getBounds();
    Rectangle status = w.statusBar.getBounds(), inner = new Rectangle(w.getSize());
    // Display, canvas and status bar stack down the left, flush with the top and bottom insets;
    // the edit and control panels stack on the right, reaching the right inset.
    assertEquals(w.getInsets().left, display.x);
    assertEquals(w.getInsets().top, display.y);
    assertEquals(display.y + display.height, canvas.y);
    assertEquals(canvas.y + canvas.height, status.y);
    assertEquals(inner.height - w.getInsets().bottom, status.y + status.height);
    assertEquals(edit.x, display.x + display.width);
    assertEquals(edit.x, canvas.x + canvas.width);
    assertEquals(inner.width - w.getInsets().right, edit.x + edit.width);
    assertEquals(edit.y + edit.height, control.y);
    assertEquals(edit.x, control.x);
    // every card of the edit panel and the control panel show all their controls
    for (Component card : w.editPanel.getComponents()) assertLaidOut((Container) card);
    assertLaidOut(w.controlPanel);
    d.close();
  }

  @Test
  public void extensionMenuItemOpensANewWindowEachTime() {
    BlueJ bluej = new BlueJ();
    SuMAkzeptorExtension extension = new SuMAkzeptorExtension();
    assertTrue(extension.isCompatible());
    // startup is expected to register a menu generator whose Tools item, even for a null package,
    // opens a new showing FSA on every click.
    extension.startup(bluej);
    JMenuItem item = bluej.getMenuGenerator().getToolsMenuItem(null);
    int before = openWindows();
    item.doClick();
    item.doClick();
    assertEquals(before + 2, openWindows());
    // Disposes every FSA window still around, including any left by other tests.
    for (Window w : Window.getWindows()) if (w instanceof FSA) w.dispose();
  }

  static int openWindows() {
    int n = 0;
    for (Frame f : Frame.getFrames()) if (f instanceof FSA && f.isShowing()) n++;
    return n;
  }

  @Test
  public void beendenMenuAndClosingDisposeTheWindow() {
    FsaDriver d = new FsaDriver();
    FsaDriver.push(d.window.editPanel.quitButton);
    assertFalse(d.window.isDisplayable());
    d = new FsaDriver();
    // menuLater does not wait, so idle lets the queued Beenden action run before the check.
    d.menuLater("Beenden");
    FsaDriver.idle();
    assertFalse(d.window.isDisplayable());
    d = new FsaDriver();
    // Dispatches the WINDOW_CLOSING that a window's close box sends.
    FsaDriver.post(d.window, new WindowEvent(d.window, WindowEvent.WINDOW_CLOSING));
    assertFalse(d.window.isDisplayable());
  }

  @Test
  public void missingFileShowsAMessageThatOkCloses() {
    FsaDriver d = new FsaDriver();
    d.menuLater("Laden");
    FsaDriver.chooseFile(System.getProperty("java.io.tmpdir") + "/", "missing-file.akz");
    OKDialog message = (OKDialog) FsaDriver.waitForWindow(OKDialog.class);
    // The message dialog's first child is its label and its second a container whose first child
    // is the OK button.
    Label text = (Label) message.getComponent(0);
    assertTrue(text.getText().endsWith("missing-file.akz not found!"));
    Button ok = (Button) ((Container) message.getComponent(1)).getComponent(0);
    FsaDriver.push(ok);
    assertFalse(message.isShowing());
    d.close();
  }

  /**
   * Paints c into an image filled with a colour that nothing in the window uses.
   */
  static BufferedImage shot(Component c) {
    // TYPE_INT_RGB stores opaque pixels, so getRGB returns alpha 0xFF, matching Color.getRGB for
    // white and black.
    BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics g = image.getGraphics();
    g.setColor(java.awt.Color.magenta);
    g.fillRect(0, 0, c.getWidth(), c.getHeight());
    // paint is called directly, so only what c itself draws reaches the image, whatever is showing
    // on screen.
    FsaDriver.onEventThread(() -> c.paint(g));
    return image;
  }

  @Test
  public void displayAndCanvasPaintAllOfAGrownWindow() {
    FsaDriver d = new FsaDriver();
    FsaDisplay display = d.window.display;
    // Painted once at the original size, so the later shots follow an earlier paint at the old
    // size.
    shot(d.fsa);
    shot(display);
    FsaDriver.onEventThread(() -> {
      // Triples the width; validate lays the children out again before the state is placed.
      d.window.setSize(d.window.getWidth() * 3, d.window.getHeight());
      d.window.validate();
    });
    // A state 50 pixels from the new right edge lies in the area that did not exist before the
    // resize.
    Node n = d.placeState(d.fsa.getWidth() - 50, 100);
    // White at its centre, not magenta, shows the canvas painted that new area.
    assertEquals(java.awt.Color.white.getRGB(), shot(d.fsa).getRGB(n.center.x, n.center.y));
    BufferedImage box = shot(display);
    // One pixel below boxCorner the display is expected to draw black.
    assertEquals(java.awt.Color.black.getRGB(), box.getRGB(display.boxCorner.x, display.boxCorner.y + 1));
    d.close();
  }

  @Test
  public void labelsAndTitledPanelsSizeThemselvesFromTheirText() {
    Frame f = new Frame();
    // The Java literals hold a backslash followed by bab or babab; label starts with the shorter
    // text and wide with the longer.
    FlexibleLabel empty = new FlexibleLabel(""), label = new FlexibleLabel("\\bab"), wide = new FlexibleLabel("\\babab");
    JifPanel titled = new JifPanel(96, "Titel");
    titled.setLayout(null);
    FsaDriver.onEventThread(() -> {
      f.setLayout(null);
      f.add(empty);
      f.add(label);
      f.add(wide);
      f.add(titled);
      // an empty label gets a peer too, and a label's text changes after its peer exists
      f.addNotify();
      label.setString("\\babab");
    });
    // After setString, label takes the width that wide had from its start.
    assertEquals(wide.width(), label.width());
    assertTrue("the new text is drawn", java.util.Arrays.equals(pixels(wide), pixels(label)));
    // a label added again keeps its size, and a titled panel without a size takes its title's
    FsaDriver.onEventThread(() -> {
      f.remove(label);
      f.add(label);
    });
    assertEquals(wide.width(), label.width());
    assertTrue(titled.getWidth() > titled.getFontMetrics(titled.getFont()).stringWidth("Titel"));
    FsaDriver.onEventThread(() -> f.dispose());
  }

  static int[] pixels(FlexibleLabel label) {
    // The image is sized from width() and the minimum height, so pixels compares what each label
    // drew at exactly that size.
    BufferedImage image = new BufferedImage(label.width(), label.minimumSize().height, BufferedImage.TYPE_INT_RGB);
    image.getGraphics().drawImage(label.img, 0, 0, null);
    return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
  }
}
