package app.document.capture;

import java.util.Locale;

/**
 * The photoType an image upload names its frame with: the frame's name in lower case.
 */
public class SessionIdExtractor {
    public final String sessionId;

    public SessionIdExtractor(String sessionId) {
        this.sessionId = sessionId;
    }

    public static SessionIdExtractor from(CaptureFrame frame) {
        return new SessionIdExtractor(frame.name().toLowerCase(Locale.ROOT));
    }
}
