package app.document.capture;

import java.util.Objects;

public class CaptureResultCallback implements Observer5 {

    public final SessionHolder5 holder;

    public CaptureResultCallback(SessionHolder5 holder) {
        this.holder = holder;
    }

    /**
     * The response is marked received before branching. Every branch then ends with exactly one
     * sender callback, success or failure.
     */
    @Override
    public void onNext(Object result) {
        ChipResult t = (ChipResult) result;
        ((ChipSessionController) holder.callback).state.responseReceived = true;
        if (t.hasSpecialType()) {
            holder.sender.api.getClass();
            ResultSender sender = holder.sender;
            ChipInfo info = t.info;
            sender.api.info = info;

            SessionHolder5.resolveSender(holder).onSuccess();
        } else if (t.hasData()) {
            // Only the first detail is checked. A front/diagonal mismatch gets its own error;
            // anything else counts as unexpected.
            DocumentError error = t.info.details[0].equals("compare_front_diagonal")
                    ? DocumentError.FRONT_AND_DIAGONAL_NOT_MATCH
                    : DocumentError.UNEXPECTED;
            ((ChipSessionController) holder.callback).onSessionStart(error);

            SessionHolder5.resolveSender(holder).onFailure();
        } else {
            SessionCallback callback = holder.callback;
            DocumentError error = DocumentError.UNEXPECTED;
            ((ChipSessionController) callback).onSessionStart(error);

            SessionHolder5.resolveSender(holder).onFailure();
        }
    }

    @Override
    public void onError(Throwable cause) {
        Objects.toString(cause);
        ((ChipSessionController) holder.callback).state.responseReceived = true;
        DocumentError error = ExceptionMapper2.mapError((Exception) cause);
        ((ChipSessionController) holder.callback).onSessionError(error, cause);

        SessionHolder5.resolveSender(holder).onFailure();
    }
}
