package sum.akzeptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 *<P>
 *The JifPanel implements the idea of a three dimensional frame about a panel.
 *It also provides control over borders and titles in panels.</P>
 *
 *<P>
 *Zusaetzlich zur Markierung sinnvoller Gruppierungen von Komponenten in einer
 *Benutzungsschnittstelle ermoeglicht dieses Paket die Positionierung von
 *Titeln in Panels.</P>
 */

public class JifPanel extends Panel implements Effects {

  public static final int TAB_KEY = 9;
  public static final int TEXT_OFFSET = 5;
  protected int textStyle;
  protected int textPlacement;
  protected int style;
  protected int thickness = 2;
  protected int myWidth;
  protected int myHeight;
  protected String text;
  protected boolean skipLeft = false;
  protected boolean skipTop = false;
  protected boolean skipBottom = false;
  protected boolean skipRight = false;
  protected int currentPos;

  public JifPanel() {
    this(NONE);
  }

  public JifPanel(int newStyle) {
    // Zero size makes paint call getMetrics on first draw to size the panel from its title.
    reshape(0,0,1,1);
    resize(0,0);
    style = newStyle;
  }

  public JifPanel(String s) {
    this(NONE,s);
  }

  public JifPanel(int newStyle, String newText) {
    this(newStyle);
    setText(newText,TEXT_NORMAL,CENTER);
  }

  public JifPanel(int newStyle, int width, int height, String newText) {
    this(newStyle);
    myWidth = width;
    myHeight = height;
    resize(width,height);
    setText(newText,TEXT_NORMAL,CENTER);
  }

  public JifPanel(int newStyle, int width, int height) {
    this(newStyle,width,height,null);
  }

  public void addNotify() {
    super.addNotify();
    getMetrics();
  }

  public Insets insets() {
    // One pixel beyond the frame on each side; with CAPTION the top clears the title, which is
    // centred on the top line. Thickness 2, font height 14: top 14, others 3.
    int margin = thickness+1;
    int top = margin;
    if (isStyleSet(CAPTION)) { // then adjusting top guarantees centering of text
      FontMetrics fontmetrics = getFontMetrics(getFont());
      if (fontmetrics != null){
        top = fontmetrics.getHeight();
      }
    }
    return new Insets(top,margin,margin,margin);
  }

  public void getMetrics() {
    // minimumSize always adds the insets, so the panel's own size is taken without them.
    Dimension dimension = super.preferredSize();
    // Sizes from the title only when no size was given and that size is zero; without font
    // metrics it waits.
    if (text != null && myWidth == 0 && myHeight == 0 && dimension.width == 0 && dimension.height == 0) {
      FontMetrics fontmetrics = getFontMetrics(getFont());
      if (fontmetrics == null) {
        return;
      }
      // Thickness 2 gives padding 14: height is font height + 14, width text width + 14, plus the
      // frame on both sides.
      int padding = thickness*2+10;
      myHeight = fontmetrics.getHeight()+padding;
      myWidth = fontmetrics.stringWidth(text)+padding;
      resize(myWidth+thickness*2,myHeight+thickness*2);
    }
  }

  public Dimension minimumSize() {
    if (myWidth != 0 && myHeight != 0 ) {
      int paddedWidth = myWidth + thickness*2;
      int paddedHeight = myHeight + thickness*2;
      return new Dimension(paddedWidth,paddedHeight);
    }
    else {
      Dimension dimension = super.preferredSize();
      Insets insets1 = insets();
      dimension.width += insets1.left + insets1.right;
      dimension.height += insets1.top + insets1.bottom;
      return dimension;
    }
  }

  public Dimension preferredSize() {
    return minimumSize();
  }

  public void setFont(Font font) {
    super.setFont(font);
    // force a re-paint
    repaint();
  }

  public void setStyle(int newStyle) {
    style = newStyle;
    repaint();
  }

  //textStyle: 0 = Normal, 1 = Engraved, 2 = Embossed
  //textPlacement: 0 = Center, 1 = Left, 2 = Right
  //mixtures of the others yield an interesting look at times
  public void setText(String newText, int newTextStyle, int newPlacement) {
    text = newText;
    setTextStyle(newTextStyle);
    setTextPlacement(newPlacement);
    repaint();
  }

  public void setText(String newText) {
    text = newText;
    setTextStyle(TEXT_NORMAL);
    setTextPlacement(LEFT);
    repaint();
  }

  public void setTextStyle(int newTextStyle) {
    textStyle = newTextStyle;
    repaint();
  }

  public void setTextPlacement(int newPlacement) {
    textPlacement = newPlacement;
    repaint();
  }

  public void setThickness(int newThickness) {
    thickness = newThickness;
    repaint();
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (size().width < 1) {
      getMetrics();
    }
    if (style != NONE) {
      drawFrame(g);
      if (text != "" && text != null) {
        drawText(g);
      }
    }
  }

  public void drawFrame(Graphics g) {
    int topOffset = 0;
    int inset = 0;
    Dimension dimension = size();
    if (isStyleSet(CAPTION)) {
      FontMetrics fontmetrics = g.getFontMetrics();
      // With CAPTION the top line drops half a font height so the title is centred on it.
      topOffset = fontmetrics.getHeight()/2;
    }
    // Rings are drawn outside in; step 2*layer+1 against thickness picks raised or sunken.
    // Thickness 2, RIDGED: outer raised, inner sunken, a ridge.
    for (int layer=0, step=1;layer<thickness;layer++,step+=2) {
      // ROUNDED cuts one pixel off each end of the outermost ring's lines.
      if (layer != 0) {
        inset = 0;
      }
      else if (isStyleSet(ROUNDED)) {
        inset = 1;
      }
      // Top and left get white for raised rings, gray for sunken; RAISED is raised throughout.
      if (isStyleSet(RAISED) || isStyleSet(RIDGED) && step < thickness || isStyleSet(GROOVED) && step > thickness) {
        g.setColor(Color.white);
      }
      else {
        g.setColor(Color.gray);
      }
      if (!skipTop) {
        g.fillRect(layer+inset,layer+topOffset,dimension.width-2*(layer+inset),1);
      }
      if (!skipLeft) {
        g.fillRect(layer,layer+inset+topOffset,1,dimension.height-(2*layer+1+inset)-topOffset);
      }
      // Bottom and right take the opposite colour; FLAT keeps them gray.
      if (isStyleSet(RAISED) || isStyleSet(FLAT) || isStyleSet(RIDGED) && step < thickness || isStyleSet(GROOVED) && step > thickness) {
        g.setColor(Color.gray);
      }
      else {
        g.setColor(Color.white);
      }
      if (!skipBottom) {
        g.fillRect(layer+inset,dimension.height-(layer+1),dimension.width-2*(layer+inset),1);
      }
      if (!skipRight) {
        g.fillRect(dimension.width-(layer+1),layer+inset+topOffset,1,dimension.height-(2*layer+1+inset)-topOffset);
      }
    }
  }

  public void drawText(Graphics g) {
    Color color = g.getColor();
    int x = 0;
    int y = 0;
    FontMetrics fontmetrics = g.getFontMetrics();
    Dimension dimension = size();
    if (!isStyleSet(CAPTION)) {
      switch(textPlacement) {
      case CENTER:
        x = dimension.width/2-fontmetrics.stringWidth(text)/2;
        y = dimension.height/2-fontmetrics.getHeight()/2;
        break;
      case LEFT:
        x = thickness+TEXT_OFFSET;
        y = dimension.height/2-fontmetrics.getHeight()/2;
        break;
      case RIGHT:
        x = dimension.width-thickness-TEXT_OFFSET-fontmetrics.stringWidth(text);
        y = dimension.height/2-fontmetrics.getHeight()/2;
        break;
      }
    }
    else {
      // Title in the frame: the background is cleared one 'i' width either side of it to break the
      // line. Thickness 2, 'i' 4 wide: cleared from x 11, text at 15.
      int charWidth = fontmetrics.charWidth('i');
      x = thickness+TEXT_OFFSET+charWidth;
      y = 0;
      //Erase the stroke inside the frame
      g.setColor(getBackground());
      g.fillRect(x,y,fontmetrics.stringWidth(text)+charWidth*2,fontmetrics.getHeight());
      x+=charWidth;
    }
    y += fontmetrics.getHeight()-fontmetrics.getDescent()-1;
    // Styles other than TEXT_NORMAL draw a shadow one pixel off before the black text; the
    // caller's colour is restored.
    if (textStyle == TEXT_LOWERED) {
      g.setColor(Color.white);
      g.drawString(text,x+1,y+1);
    }
    if (textStyle == TEXT_RAISED) {
      g.setColor(Color.white);
      g.drawString(text,x-1,y-1);
    }
    if (textStyle == TEXT_SHADOW) {
      g.setColor(Color.gray);
      g.drawString(text,x+1,y+1);
    }
    g.setColor(Color.black);
    g.drawString(text,x,y);
    g.setColor(color);
  }

  public boolean isStyleSet(int bit) {
    return (style & bit) != 0;
  }

  public void setSkip(String direction, boolean truth) {
    // Compass names, case ignored; North is the top edge. Other words change nothing.
    if (direction.equalsIgnoreCase("North")) {
      skipTop = truth;
      return;
    }
    if (direction.equalsIgnoreCase("South")) {
      skipBottom = truth;
      return;
    }
    if (direction.equalsIgnoreCase("East")) {
      skipRight = truth;
      return;
    }
    if (direction.equalsIgnoreCase("West")) {
      skipLeft = truth;
      return;
    }
    if (direction.equalsIgnoreCase("All")) {
      skipTop = truth;
      skipBottom = truth;
      skipRight = truth;
      skipLeft = truth;
      return;
    }
  }
}
