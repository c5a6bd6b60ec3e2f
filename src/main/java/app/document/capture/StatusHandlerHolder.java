package app.document.capture;

/**
 * Process-wide StatusHandler of the terms-of-use flow, created by TermsOfUseFragment on first attach.
 */
public class StatusHandlerHolder {
    public static StatusHandler instance;
}
