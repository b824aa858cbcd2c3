package sum.akzeptor;

import java.awt.Font;
import java.awt.Graphics;

/**
 * Stores the label string of an edge including formating information
 * and the position of the text.
 */
class EdgeLabel
  {

  
  /**
   * String representing the label for this two-state relation.
   */
  String labelText;
  
  
  /**
   * The position of the label. 
   */
  int x, y;

  
  /**
   * Width of string taking formating attributes into consideration.
   * Not valid for drawing! For drawing use width of substrings
   * instead.
   */
  int width;
  
  
  /**
   * Set when the width has to be recalculated.
   */
  boolean recalc;
  

  /**
   * Determines the ascent of the font 
   */
  int getAscent(Graphics g)
    {
    return g.getFontMetrics(g.getFont()).getAscent();
    }

  
  /**
   * Displays the label text on the Graphics object g. The currently
   * set color of the Graphics object g is used for drawing the label
   * text.
   */
  public void paint(Graphics g)
    {
    StringBuffer sb = new StringBuffer();
    int length = labelText.length(), curWidth = 0;
    Font font = g.getFont(), curFont = font;
    boolean backslash = false; 
    char c;
    String temp;
    for(int i=0; i<length; i++)
      {
      c = labelText.charAt(i);
      // A backslash escapes the next character: \b and \i toggle style, \\ gives one backslash,
      // and before any other character the backslash is dropped. Example: "a\bc\\" draws "a"
      // plain, then "c\" bold.
      switch(c)
        {
        case 'b': case 'i':
          if(!backslash)
            {
            sb.append(c);
            break ;
            }
          // Style bits are Font.BOLD (1) and Font.ITALIC (2); XOR flips one, so \b\b restores the
          // style.
          backslash = false;
          // Pending text is drawn in the old font before the style changes, so each segment keeps
          // its own style.
          if(sb.length() > 0)
            {
            temp = sb.toString();
            g.setFont(curFont);
            g.drawString(temp, x + curWidth, y);
            // The next segment starts where this one ended, measured in the font it was drawn
            // with.
            curWidth += g.getFontMetrics(curFont).stringWidth(temp);
            sb.setLength(0);
            }
          // toggle italic (\i) or bold (\b)
          if(c == 'i')
            curFont = new Font(curFont.getName(), curFont.getStyle() ^ Font.ITALIC, curFont.getSize());
          else
            curFont = new Font(curFont.getName(), curFont.getStyle() ^ Font.BOLD, curFont.getSize());
          break;
        case '\\':
          if(backslash)
            {
            backslash = false;
            sb.append(c);
            }
          else
          backslash = true;
          break;
        default:
          sb.append(c);
          if(backslash)
            backslash = false;
          }
      }
    // A trailing lone backslash is dropped; leftover text uses the last active style.
    if(sb.length() > 0)
      {
      temp = sb.toString();
      g.setFont(curFont);
      g.drawString(temp, x + curWidth, y);
      }
    // Restores the caller's font, which segment drawing replaced.
    g.setFont(font);
    }

  
  /**
   * Set the position of the text.
   */
  void setPosition(int x, int y)
    {
    this.x = x;
    this.y = y;
    }
  

  EdgeLabel()
    {
    labelText = "";
    x = y = 0;
    width = 0;
    // Empty text has width 0, so no measurement is needed.
    recalc = false;
    }
  

  EdgeLabel(String text, int x, int y)
    {
    labelText = text;
    this.x = x;
    this.y = y;
    // Width is computed on the first getWidth call.
    recalc = true;
    }
  
  
  /**
   * @param g Graphics object for retrieving font information
   * @returns the width of the string when drawn using the font
   * and formating information as specified by the string stored as
   * the label text.
   */
  int getWidth(Graphics g)
    {
    if(recalc)
      {
      StringBuffer sb = new StringBuffer();
      int length = labelText.length();
      Font font = g.getFont(), curFont = font;
      char c;
      String temp;
      width = 0;
      // Cleared first, so later calls reuse width until the text changes.
      recalc = false;
      boolean backslash = false;
      // Same parsing as paint, so the width matches the drawn segments.
      for(int i=0; i<length; i++)
        {
        c = labelText.charAt(i);
        switch(c)
          {
          case 'b': case 'i':
            if(!backslash)
              {
              sb.append(c);
              break ;
              }
            backslash = false;
            if(sb.length() > 0)
              {
              temp = sb.toString();
              g.setFont(curFont);
              width += g.getFontMetrics(curFont).stringWidth(temp);
              sb.setLength(0);
              }
            // toggle italic (\i) or bold (\b)
            if(c == 'i')
              curFont = new Font(curFont.getName(), curFont.getStyle() ^ Font.ITALIC, curFont.getSize());
            else
              curFont = new Font(curFont.getName(), curFont.getStyle() ^ Font.BOLD, curFont.getSize());
            break;
          case '\\':
            if(backslash)
              {
              backslash = false;
              sb.append(c);
              }
            else
            backslash = true;
            break;
          default:
            sb.append(c);
            if(backslash)
              backslash = false;
            }
        }
      if(sb.length() > 0)
        {
        temp = sb.toString();
        g.setFont(curFont);
        width += g.getFontMetrics(curFont).stringWidth(temp);
        }
      g.setFont(font);
      }
    return width;
    }
  
  
  /**
   * Sets the label text for this two state relation.
   * @param text string representing this transition. Formating
   * information can be set using \b for boldface
   * or \i for italics. Therefore a backslash should be entered as a
   * \\.
   */
  void setText(String text)
    {
    labelText = text;
    recalc = true;
    }
  }
