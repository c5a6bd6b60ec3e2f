package app.document.capture;

/**
 * Static slot for one ErrorHandler. It is null until assigned.
 */
public class ErrorHandlerHolder {

    public static ErrorHandler errorHandler;
}
