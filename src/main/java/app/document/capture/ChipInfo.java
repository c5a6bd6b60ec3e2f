package app.document.capture;

/**
 * Document verification result from the server: the completed process codes, the two selfie
 * scores and the other (failure) details.
 */
public class ChipInfo {
    public final int[] sideCodes;
    public final int confidenceScore;
    public final int matchScore;
    public final String[] details;

    public ChipInfo(int[] sideCodes, int confidenceScore, int matchScore, String[] details) {
        this.sideCodes = sideCodes;
        this.confidenceScore = confidenceScore;
        this.matchScore = matchScore;
        this.details = details;
    }
}
