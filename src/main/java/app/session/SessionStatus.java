package app.session;

/** List of possible RecognitionSession statuses */
public enum SessionStatus {
    /** no status yet */
    None,
    /** session completed successfully */
    Completed,
    /** no enrollments */
    NoEnrollments,
    /** timeout reached during recognition */
    TimedOut,
    /** silence timeout reached during recognition */
    SilenceTimedOut,
    /**
     * combineStatuses keeps the constant declared last, so moving a constant changes which status
     * wins.
     */
    ExternalAuth,
    /** user or app interrupted recognition session */
    Aborted,
    /** permissions denied */
    Perms,
    /** media source unavailable */
    MediaUnavailable,
    /** disk space is low */
    DiskSpace,
    /** challenge failed in session */
    ChallengeFail,
    /** error */
    Error,
}
