package sum.akzeptor;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

/**
 * Canvas that shows a text with inline style switches: a backslash followed by b or i toggles bold
 * or italic. The text is pre-rendered into an off-screen image sized to the text width and the
 * font height.
 */
public class FlexibleLabel extends Canvas {

    // String label's text
    String labelText;

    // label's font
    Font font;

    // label's width and height
    Dimension dim;

    // the toolkit
    Toolkit tk;

    // the off-screen image used to paint the label
    Image img;

    // label's baseline
    int baseline;

    // label's x-offset
    int x;

    // label's y-offset
    int y;




    /***************************************************************************
     *                                                                         *
     *  Paint the label. We simply paint the off-screen image                  *
     *  created in setString.                                                  *
     *                                                                         *
     ***************************************************************************/
    public void paint(Graphics g) {
        // img is only built by setString, which runs from addNotify, so nothing of the label
        // exists before the peer is created.
        g.drawImage(img, 0, 0, this);
    }




    /***************************************************************************
     *                                                                         *
     *  Override addNotify to get a reference to the toolkit. This is         *
     *  needed when creating an image buffer. We also set up a font with       *
     *  no style attributes, and use it to compute the bounding box for        *
     *  the label.                                                             *
     *                                                                         *
     ***************************************************************************/
    public void addNotify() {
        super.addNotify();
        tk = getToolkit();
        Font f = getFont();
        // Only the name and size of the component font are kept, so every label starts in plain
        // style; a bold component font would otherwise make a leading \b switch bold off.
        font = new Font(f.getName(), Font.PLAIN, f.getSize());
        FontMetrics fm = tk.getFontMetrics(font);
        // Width starts at zero and is summed segment by segment in setString; the height is one
        // line of the plain font.
        dim = new Dimension(0, fm.getHeight());
        baseline = fm.getAscent();
        // setString needs tk, font and dim, which exist only from here on. The text given to the
        // constructor must not be null, or this call throws. A label added again gets a new peer,
        // so its image is built anew.
        img = null;
        setString(labelText);
    }




    /***************************************************************************
     *                                                                         *
     *  Paint the label to a specified x,y location. This method                *
     *  should be used if the label is part of a non-layout manager.            *
     *                                                                         *
     ***************************************************************************/
    public void paint(Graphics g, int x, int y) {
        // The image ends at x, so the label is right-aligned on x, and y is taken as the baseline.
        // Example: x = 100 and a width of 40 draws from 60 to 100.
        g.drawImage(img, x - dim.width, y - baseline, this);
    }




    /***************************************************************************
     *                                                                         *
     *  Compute the label's width from the formatted text, leaving out the     *
     *  control sequences, then create the off-screen image and draw the       *
     *  label into it. Nothing is done if the image already exists and the     *
     *  text is unchanged.                                                     *
     *                                                                         *
     ***************************************************************************/
    void setString(String text) {

        // reset the label
        if (img == null || !(text.equals(labelText))) {

            // drawImage draws labelText, and the width is summed from zero
            labelText = text;
            dim.width = 0;

            // number of characters in the string
            int length = text.length();

            // StringBuffer to compute the actual width of the string
            // without the formatting characters
            StringBuffer sb = new StringBuffer();

            // flag to indicate that a backslash control character
            // was encountered
            boolean backslash = false;

            // holds the current font to compute the string
            // width.
            Font curFont = font;

            // This parse must follow exactly the same rules as drawImage; otherwise the measured
            // width and the drawn text differ, and the text is clipped or padded.
            for (int i=0; i<length; i++) {

                char c = text.charAt(i);

                switch (c) {

                case 'i':
                case 'b':
                    // Only a preceding backslash makes b or i a style switch; on their own they
                    // are ordinary letters.
                    if (backslash) {
                        backslash = false;
                        if (sb.length() > 0) {
                            // The pending segment is measured in the font in effect before the
                            // switch, because bold and italic glyphs have other widths.
                            dim.width += tk.getFontMetrics(curFont).stringWidth(sb.toString());
                            sb.setLength(0);
                        }
                        // Font.ITALIC is 2 and Font.BOLD is 1, so XOR flips one attribute and
                        // keeps the other. Example: plain 0, then \b gives 1, \i gives 3, and \b
                        // again gives 2.
                        if (c == 'i')
                            curFont = new Font(curFont.getName(), curFont.getStyle() ^ Font.ITALIC, curFont.getSize());
                        else
                            curFont = new Font(curFont.getName(), curFont.getStyle() ^ Font.BOLD, curFont.getSize());
                    }
                    else {
                        sb.append(c);
                    }
                    break;

                // Two backslashes give one literal backslash.
                case '\\':
                    if (backslash) {
                        backslash = false;
                        sb.append(c);
                    }
                    else {
                        backslash = true;
                    }
                    break;

                // A backslash before any other character is dropped and the character is kept, so
                // "\x" shows "x". A single trailing backslash shows nothing.
                default:
                    sb.append(c);
                    if (backslash)
                        backslash = false;
                    break;

                }
            }
            // The last segment has no switch after it and must be measured here.
            if (sb.length() > 0) {
                dim.width += tk.getFontMetrics(curFont).stringWidth(sb.toString());
            }
            // Called only after super.addNotify, so the component is displayable and createImage
            // can return a buffer; it takes no zero width, so an empty label gets one pixel.
            img = super.createImage(Math.max(dim.width, 1), dim.height);

            Graphics g = img.getGraphics();
            drawImage(g);
            g.dispose();
        }
    }




    /***************************************************************************
     *                                                                         *
     *  Return the minimum size, which is the bounding box of the label.       *
     *                                                                         *
     ***************************************************************************/
    public Dimension minimumSize() {
        // A copy is returned so that layout managers cannot change dim.
        return new Dimension(dim);
    }




    /***************************************************************************
     *                                                                         *
     *  Return the label's width, once a string was set.                       *
     *                                                                         *
     ***************************************************************************/
    int width() {
        // dim is created in addNotify; calling this earlier throws a NullPointerException.
        return dim.width;
    }




    /***************************************************************************
     *                                                                         *
     *  drawImage draws the (possibly formatted) label text to the             *
     *  graphics pane.                                                         *
     *                                                                         *
     *  Formatting is rudimentary and on a char-by-char basis; the             *
     *  rules we're following are;                                             *
     *                                                                         *
     *  a) drawing starts with the label's font in plain style                 *
     *  b) the sequence '\b' toggles bold style for the following characters   *
     *  c) the sequence '\i' toggles italic style for the following characters *
     *  d) a backslash may be "escaped" by preceding it with another           *
     *     backslash.                                                          *
     *                                                                         *
     ***************************************************************************/
    void drawImage(Graphics g) {

        // start with plain style. The style is toggled
        // depending on the control sequences parsed.
        Font curFont = font;

        // the number of characters in the string
        int length = labelText.length();

        // our current position
        int curWidth = 0;

        // a string buffer to accumulate characters
        StringBuffer sb = new StringBuffer();

        // flag to indicate whether a backslash was
        // parsed
        boolean backslash = false;

        // parse the string
        for (int i=0; i<length; i++) {

            // Same state machine as in setString; each segment is drawn in the font that was
            // current when its characters were read.
            char c = labelText.charAt(i);

            switch (c) {

            case 'i':
            case 'b':

                if (backslash) {
                    backslash = false;

                    // flush the previous string
                    if (sb.length() > 0) {
                        String temp = sb.toString();
                        g.setFont(curFont);
                        // Drawing at y = ascent puts the top of the tallest glyphs at the top edge
                        // of the image.
                        g.drawString(temp, curWidth, baseline);
                        // Advances by the measured width in the segment's own font, so mixed
                        // styles do not overlap.
                        curWidth += tk.getFontMetrics(curFont).stringWidth(temp);
                        sb.setLength(0);
                    }

                    // set the new font. We toggle the
                    // style bit to leave the other style
                    // attribute unchanged.
                    if (c == 'i') {
                        curFont = new Font(curFont.getName(), curFont.getStyle() ^ Font.ITALIC, curFont.getSize());
                    }
                    else {
                        curFont = new Font(curFont.getName(), curFont.getStyle() ^ Font.BOLD, curFont.getSize());
                    }
                }

                else {
                    sb.append(c);
                }

                break;

            case '\\':
                if (backslash) {
                    backslash = false;
                    sb.append(c);
                }
                else {
                    backslash = true;
                }
                break;

            default:
                sb.append(c);
                if (backslash)
                    backslash = false;
                break;

            }
        }

        // flush the remaining characters
        if (sb.length() > 0) {
            String temp = sb.toString();
            g.setFont(curFont);
            // Nothing follows this segment, so curWidth need not be advanced.
            g.drawString(temp, curWidth, baseline);
        }
    }




    /***************************************************************************
     *                                                                         *
     *  return the ideal size. We simply return the bounding box of the label. *
     *                                                                         *
     ***************************************************************************/
    public Dimension preferredSize() {
        return new Dimension(dim);
    }




    /***************************************************************************
     *                                                                         *
     *  Return the label's baseline.                                           *
     *                                                                         *
     ***************************************************************************/
    int ascent() {
        // Lets callers align this label with the baseline of other text, as paint(Graphics, int,
        // int) does.
        return baseline;
    }




    /***************************************************************************
     *                                                                         *
     *  FlexibleLabel's constructor.                                    *
     *                                                                         *
     ***************************************************************************/
    FlexibleLabel(String text) {
        // Nothing is measured or drawn yet; that waits until addNotify.
        labelText = text;
        return;
    }
}
