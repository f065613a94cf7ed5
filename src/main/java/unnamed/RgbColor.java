/*
 * Named, numbered ARGB color built either from four components or from a six-digit hex string. For
 * example, "FF8000" gives red 255, green 128 and blue 0, with alpha fixed at 255.
 */
package unnamed;

public class RgbColor {
    public int alpha;
    public int red;
    public int green;
    public int blue;
    public int id;
    public String name;

    public RgbColor(String name, int id, int a, int r, int g, int b) {
        this.name = name;
        this.id = id;
        alpha = a;
        red = r;
        green = g;
        blue = b;
    }

    public RgbColor(String name, int id, String color) {
        this.name = name;
        this.id = id;
        alpha = 255;
        red = parseRed(color);
        green = parseGreen(color);
        blue = parseBlue(color);

    }

    /**
     * The three parsers share one rule: a string not exactly six characters long gives 255, so the
     * whole color becomes white. Non-hex characters throw NumberFormatException, and a null string
     * throws NullPointerException.
     */
    private int parseRed(String color) {
        if (color.length() == 6) {
            return Integer.parseInt(color.substring(0, 2), 16);
        } else {
            return 255;
        }
    }

    private int parseGreen(String color) {
        if (color.length() == 6) {
            return Integer.parseInt(color.substring(2, 4), 16);
        } else {
            return 255;
        }
    }

    private int parseBlue(String color) {
        if (color.length() == 6) {
            return Integer.parseInt(color.substring(4, 6), 16);
        } else {
            return 255;
        }
    }
}
