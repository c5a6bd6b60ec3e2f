package app.document.capture;

/**
 * Progress of the facial muscle ("ahhh") check on one frame. FaceSessionController maps these by
 * ordinal, so the order must stay.
 */
public enum ProgressState {
    notAhhh,
    ahhh,
    noface,
    lookingAway,
    nobase,
    firstOK,
    lastOK
}
