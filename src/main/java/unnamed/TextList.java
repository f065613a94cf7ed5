/*
 * Bare holder pairing one header string with a list of text items.
 */
package unnamed;

import java.util.ArrayList;

public class TextList {
    public String header;
    public ArrayList<String> items;
}
