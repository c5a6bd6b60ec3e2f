/*
 * Handles the result of a chip operation for SessionHolder5. Each outcome first marks the session
 * end as pending. It then either records the returned info and moves the sender forward, or
 * reports a ChipError to the session controller and moves the sender back.
 */
package app.document.capture;

import java.util.Objects;

public class CaptureResultCallback implements Observer5 {

    public final SessionHolder5 holder;

    public CaptureResultCallback(SessionHolder5 holder) {
        this.holder = holder;
    }

    @Override
    public void onNext(Object result) {
        ChipResult t = (ChipResult) result;
        ((ChipSessionController) holder.callback).state.endPending = true;
        // A result of the special type counts as success, and its info is stored on the sender's
        // record before goNext so the next step can read it.
        if (t.hasSpecialType()) {
            holder.sender.record.getClass();
            ChipData sender = holder.sender;
            ChipInfo info = t.info;
            sender.record.handle = info;

            SessionHolder5.resolveSender(holder).goNext();
        } else if (t.hasData()) {
            // The error becomes FRONT_AND_DIAGONAL_NOT_MATCH only when the first detail is exactly
            // compare_front_diagonal; any other first detail gives UNEXPECTED. An empty details
            // array throws at this index.
            ChipError error = t.info.details[0].equals("compare_front_diagonal")
                    ? ChipError.FRONT_AND_DIAGONAL_NOT_MATCH
                    : ChipError.UNEXPECTED;
            ((ChipSessionController) holder.callback).onSessionStart(error);

            SessionHolder5.resolveSender(holder).goBack();
        } else {
            // A result with neither the special type nor data is treated as an unexpected failure.
            ChipDelegate2 callback = holder.callback;
            ChipError error = ChipError.UNEXPECTED;
            ((ChipSessionController) callback).onSessionStart(error);

            SessionHolder5.resolveSender(holder).goBack();
        }
    }

    @Override
    public void onError(Throwable cause) {
        Objects.toString(cause);
        ((ChipSessionController) holder.callback).state.endPending = true;
        // ExceptionMapper2 chooses the ChipError, and the throwable is passed on as well so the
        // controller keeps the cause.
        ChipError error = ExceptionMapper2.mapError((Exception) cause);
        ((ChipSessionController) holder.callback).onSessionError(error, cause);

        // As with failed results, an error moves the sender back a step.
        SessionHolder5.resolveSender(holder).goBack();
    }
}
