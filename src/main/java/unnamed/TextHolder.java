/*
 * Mutable wrapper around one string, reachable through the public field or through the getter and
 * setter.
 */
package unnamed;

public class TextHolder {
    public String text;

    public TextHolder() {
    }

    public TextHolder(String text) {
        this.text = text;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
