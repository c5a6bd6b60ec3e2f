/*
 * Mutable error record; defaultStatus is Status.ERROR, but status itself starts null until
 * assigned.
 */
package app.document.capture;

import face.verification.result.Status;

public class ErrorResult implements ImageStore {

    public static final Status defaultStatus = Status.ERROR;

    public String errorCode;
    public String errorMessage;
    public String errorDetail;
    public Status status;
}
