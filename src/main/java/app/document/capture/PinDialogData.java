package app.document.capture;

/**
 * Texts for the two PIN dialogs of a driver licence read (PIN1, then PIN2): for each, the title
 * above the input, the prompt and a close label, then the shared button labels.
 */
public class PinDialogData {
    public final String pin1Title;
    public final String title;
    public final String pin1Close;
    public final String pin2Title;
    public final String message;
    public final String pin2Close;
    public final String caption;
    public final String subTitle;
    public PinDialogCallback callback;

    public PinDialogData(String pin1Title, String title, String pin1Close, String pin2Title, String message, String pin2Close, String caption, String subTitle) {
        this.pin1Title = pin1Title;
        this.title = title;
        this.pin1Close = pin1Close;
        this.pin2Title = pin2Title;
        this.message = message;
        this.pin2Close = pin2Close;
        this.caption = caption;
        this.subTitle = subTitle;
    }
}
