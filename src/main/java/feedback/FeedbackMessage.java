/*
 * Immutable holder of the resource ids and level for one feedback message; the constructor takes
 * message, icon, title, then level, an order unlike the field order.
 */
package feedback;

public class FeedbackMessage {
    public final int level;
    public final int titleId;
    public final int messageId;
    public final int iconId;

    public FeedbackMessage(int messageId, int iconId, int titleId, int level) {
        this.messageId = messageId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.level = level;
    }
}
