/*
 * Display label; only the text is stored as a field.
 */
package app.document.capture;

public class Label {
    public String text;

    public Label(int id, String text) {
        this.text = text;
    }
}
