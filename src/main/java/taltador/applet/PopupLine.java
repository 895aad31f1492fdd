/*
 * One popup row: an image, an optional bold title and text wrapped to a pixel width. The
 * constructor runs the word-wrap once to size bounds, and paint runs the same wrap again to draw.
 * The two loops must stay identical, or the drawn text and the reserved height drift apart. A row
 * with a title indents text to x 87, and one without indents to x 17.
 */
package taltador.applet;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.StringTokenizer;

public class PopupLine {
    boolean selected = false;
    boolean mouseOver = false;

    Window parent = null;
    Image image = null;
    String title = null;
    String text = null;
    Rectangle bounds = null;
    FontMetrics fm = null;
    Window popup = null;
    Color color = new Color(Integer.parseInt("FFFFFF", 16));
    int width;

    public PopupLine(Image image, String title, String text, String color, int width, FontMetrics fm) {
        super();
        this.image = image;
        this.title = title;
        this.text = text;
        // A hex string such as "FFFFCC"; non-hex input throws NumberFormatException out of the
        // constructor.
        this.color = new Color(Integer.parseInt(color, 16));
        this.width = width;
        this.fm = fm;

        String line = "";
        int length = 0;
        int fontHeight = fm.getHeight();
        int height = fontHeight;

        String token = null;
        // Returning delimiters as tokens lets newlines be seen; each word then carries one
        // trailing space into its measured width.
        StringTokenizer st = new StringTokenizer(text, " \t\n\r\f", true);
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            int w = 0;
            if (token.indexOf(" ") < 0 && token.indexOf("\t") < 0 && token.indexOf("\n") < 0 && token.indexOf("\r") < 0 && token.indexOf("\f") < 0) {
                token = token + " ";
                w = fm.stringWidth(token);
                length += w;
            }
            else {
                if (token.indexOf("\n") >= 0) {
                    // A newline after more than 50 px of text forces length to width+1. The
                    // newline token itself, with w 0, then meets both break tests, so the row ends
                    // there. After 50 px or less, the newline is ignored.
                    if (length > 50) {
                        length = width + 1; //include LineBreak
                    }
                }
                token = "";
            }

            // length > w means the line already held text, so a word that is too wide on its own
            // is never moved to a fresh empty line. The limit is paint's: text starts at x 87 after
            // a title, else at x 17.
            if (length > width - ((title.equals("") ? 17 : 87) + 10) && length > w) {
                height += fontHeight;
                line = token;
                length = w;
            }
            else {
                line += token;
            }
        }

        // A trailing empty line adds no height. Empty text gives no tokens, so height ends at 0
        // and bounds are just 3 high.
        if (line.length() < 1) {
            height -= fontHeight;
        }
        // Caps the reserved height at five font heights.
        if (height / fontHeight > 5) {
            height = fontHeight * 5;
        }

        bounds = new Rectangle(0, 0, width, height + 3);
    }
    public void setParent(Window parent) {
        this.parent = parent;
    }
    public void setLocation(int x, int y) {
        bounds.setLocation(x, y);
    }
    public Rectangle getBounds() {
        return bounds;
    }
    public String getTitle() {
        return title;
    }
    public boolean contains(int x, int y) {
        return bounds.contains(x, y);
    }
    /**
     * Draws the background, image and title, then repeats the constructor's wrapping, emitting
     * each finished line at the next baseline.
     */
    public void paint(Graphics g) {
        int contentXpos;

        g.setColor(color);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.drawImage(image, bounds.x + 2, bounds.y + 2, null);

        if (!title.equals("")) {
            g.setColor(Color.black);
            g.setFont(new Font(PopupWindow.fontType, Font.BOLD, PopupWindow.fontSize));
            // The title starts 15 px after the 2 px image inset, on baseline 13.
            g.drawString(title, bounds.x + 2 + 15, bounds.y + 13);
            contentXpos = 87;

            g.setFont(new Font(PopupWindow.fontType, Font.PLAIN, PopupWindow.fontSize));
        }
        else {
            contentXpos = 17;

            g.setFont(new Font(PopupWindow.fontType, Font.BOLD, PopupWindow.fontSize));
            // Without a title, the text itself is bold and dark blue; with one, it is plain black.
            g.setColor(new Color(0, 0, 96));
        }

        String line = "";
        int length = 0;
        int height = fm.getHeight();
        // The first baseline is 13; every finished line moves it down one font height.
        int pos = 13;

        String token = null;
        StringTokenizer st = new StringTokenizer(text, " \t\n\r\f", true);
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            int w = 0;
            if (token.indexOf(" ") < 0 && token.indexOf("\t") < 0 && token.indexOf("\n") < 0 && token.indexOf("\r") < 0 && token.indexOf("\f") < 0) {
                token = token + " ";
                w = fm.stringWidth(token);
                length += w;
            }
            else {
                if (token.indexOf("\n") >= 0) {
                    if (length > 50) {
                        length = width + 1; //include LineBreak
                    }
                }
                token = "";
            }

            if (length > width - (contentXpos + 10) && length > w) {
                // Draws the accumulated line before starting the next, which begins with the
                // current token.
                g.drawString(line, bounds.x + contentXpos, bounds.y + pos);
                pos += height;
                line = token;
                length = w;
            }
            else {
                line += token;
            }
        }
        // Draws whatever remains, which is an empty string if the text ended on a break.
        g.drawString(line, bounds.x + contentXpos, bounds.y + pos);
    }
}
