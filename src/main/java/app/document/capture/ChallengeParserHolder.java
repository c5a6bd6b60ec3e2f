/*
 * Lazily creates one shared ChallengeParser on the first getParser call, then reuses it.
 */
package app.document.capture;

public class ChallengeParserHolder {
    public static ChallengeParser parser;

    public static ChallengeParser getParser() {
        if (parser == null) {
            parser = new ChallengeParser();
        }
        return parser;
    }
}
