/*
 * Pairs a FlowStateController with a MacKey; both references are fixed once constructed.
 */
package app.document.capture;

public class SessionKeys {
    public final FlowStateController encryptionKey;
    public final MacKey macKey;

    public SessionKeys(FlowStateController encryptionKey, MacKey macKey) {
        this.encryptionKey = encryptionKey;
        this.macKey = macKey;
    }
}
