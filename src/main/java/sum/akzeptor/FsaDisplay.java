/*
 * Shows the input string in a fixed-width font as a tape that scrolls left through a box one
 * character wide, centred near the top of the canvas. setString sets the text and its start
 * offset, and advance slides it one character left in single-pixel steps. paint draws the current
 * state through an off-screen buffer. The three methods share string, charPosition and
 * pixelPosition. Offsets come from the width of the first character, so they fit only a font whose
 * characters are equally wide.
 */
package sum.akzeptor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;

public class FsaDisplay extends Canvas {

  Font f;
  FontMetrics fm;
  Point boxCorner;
  int boxHeight;
  int boxWidth;
  int soundIndex;
  Image offscreen;
  FSA ioManager;
  Graphics offg;
  /**
   * The displayed text, always with one trailing space added by setString.
   */
  String string;
  /**
   * Index of the character that has reached the box; advance stops once it reaches the string's
   * length.
   */
  int charPosition;
  /**
   * Pixels by which the text has moved left from its start position.
   */
  int pixelPosition;

  
  
  /***************************************************************************
   *                                                                         *
   *  Create the display. The FsaDisplay constructor is passed a reference   *
   *  to the IO manager and sets up a fixed-width font.                      *
   *                                                                         *
   ***************************************************************************/  
  public FsaDisplay(FSA ioma) { 
    ioManager = ioma;
    // Courier keeps every character as wide as the box, whose width paint takes from 'a', and as
    // wide as the step advance uses.
    f = new Font("Courier", Font.PLAIN, 12);
    setFont(f);
    fm = getFontMetrics(f);
    string = "";
    charPosition = 0;
    pixelPosition = 0;
  }

  
  
  /***************************************************************************
   *                                                                         *
   *  paint the display                                                      *
   *                                                                         *
   ***************************************************************************/
  public void paint(Graphics g) {
    
    Dimension d = size();

    if (offscreen == null || offscreen.getWidth(this) != d.width || offscreen.getHeight(this) != d.height) {
      // The buffer is created at the first paint and again whenever the canvas changed its size.
      offscreen = createImage(d.width, d.height);
      offg = offscreen.getGraphics();
      boxWidth = fm.charWidth('a');
      boxHeight = fm.getHeight();
    }

    // Half the parent's top inset sets how far the box and text sit below the top edge, so the
    // canvas needs a parent whenever it is painted.
    Insets i = getParent().insets();

    // With a 200-pixel-wide canvas and a 7-pixel box, the box starts at x = 96.
    boxCorner = new Point((d.width/2) - (boxWidth/2), i.top/2);

    offg.setColor(getBackground());
    offg.fillRect(0, 0, d.width, d.height);
    offg.setColor(Color.red);

    // draw the string at the appropriate position
    int hposition = (boxCorner.x + boxWidth) - pixelPosition;

    // At pixelPosition 0 the first character starts just right of the box (x = 103 in the
    // example). After one advance of 7 pixels it sits exactly in the box. Each character is drawn
    // alone and moved on by its own width.
    for(int j=0; j<string.length(); j++) {
      offg.drawString(string.substring(j, j+1),
		      hposition,
		      fm.getAscent() + i.top/2);
      hposition += fm.charWidth(string.charAt(j));
    }

    offg.setColor(Color.black);
    offg.drawRect(boxCorner.x, boxCorner.y, boxWidth, boxHeight);
    g.drawImage(offscreen, 0, 0, this);
    return;
  }



  /***************************************************************************
   *                                                                         *
   *  setString displays the specified string at the specified                *
   *  character position.                                                    *
   *                                                                         *
   ***************************************************************************/
  void setString(String s) {
    setString(s, 0);
    return;
  }

  void setString(String s, int position) {
    // The trailing space keeps charAt(0) valid for an empty string, as in clear. It also gives
    // advance one more step, so the last real character can scroll through the box.
    string = s + " ";
    charPosition = position;
    // Position 3 with 7-pixel characters starts the text 21 pixels further left.
    pixelPosition = fm.charWidth(string.charAt(0)) * position;
    repaint();
    return;
  }


  
  /***************************************************************************
   *                                                                         *
   *  advance advances the input string one character, using a timing loop.  *
   *                                                                         *
   ***************************************************************************/
  public void advance() {
    // No further movement once every character, trailing space included, has passed.
    if (charPosition >= string.length())
      return;
    int charWidth = fm.charWidth(string.charAt(0));
    // Moves one pixel per repaint with a 15 ms pause, so a 7-pixel character blocks the calling
    // thread for about 105 ms. AWT may merge pending repaints, so not every step need be drawn.
    for (int i=0; i<charWidth; i++) {
      pixelPosition += 1;
      repaint();
      try {
	Thread.sleep(15);
      }
      catch(Exception e) {}
    }
    charPosition += 1;
  }

  
  
  /***************************************************************************
   *                                                                         *
   *  update just calls paint to paint the display.                          *
   *                                                                         *
   ***************************************************************************/
  public void update(Graphics g) {
    // Skipping the default background clearing avoids flicker, since paint fills the whole buffer
    // itself.
    paint(g);
    return;
  }

  
  
  /***************************************************************************
   *                                                                         *
   *  The "ideal" size of the Display                                        *
   *                                                                         *
   ***************************************************************************/
  public Dimension preferredSize() {
    // Height is one font line plus two pixels for the box outline; the width is left to Canvas.
    return new Dimension(super.preferredSize().width, fm.getHeight()+2);
  }

  
  
  /***************************************************************************
   *                                                                         *
   *  clear the display by simply setting the string to "".                  *
   *                                                                         *
   ***************************************************************************/
  void clear() {
    setString("", 0);
    return;
  }
}
