/*
 * Converts HTTP error statuses into exceptions through resolveException. Maintenance errors get a
 * code and a display message built from the parsed maintenance text and time window.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.MaintenanceException;
import asia.liquidinc.ekyc.repackage.InvalidResponseException;
import asia.liquidinc.ekyc.repackage.MaintenanceWrapperException;

import java.util.Date;

public class ResultResolver implements ErrorResolver {
    public ChipApi client;
    public MaintenanceParser keyFetcher;
    public MessageFormatter signer;
    public ChipSession retryPolicy;

    public ResultResolver(ChipApi client, FlowSignal settings, ChipSession retryPolicy,
                          MaintenanceParser keyFetcher, MessageFormatter signer) {
        this.client = client;
        this.retryPolicy = retryPolicy;
        this.keyFetcher = keyFetcher;
        this.signer = signer;
    }

    /**
     * Maps an HTTP error status to an exception. A maintenance exception gets the parsed type and
     * a formatted display message. If the body cannot be parsed, a MaintenanceWrapperException
     * wrapping the parse error is returned instead.
     */
    public static Exception resolveException(ResultResolver resolver, HttpStatusException error) {
        resolver.getClass();
        // An exception that is not a MaintenanceException is returned as created, and the body is
        // never read.
        Exception exception = ApiErrorFactory.fromHttpStatus(error.statusCode);

        if (exception instanceof MaintenanceException) {
            try {
                // Only parse failures are caught here. The reason fields are set only after both
                // parsing and formatting succeed.
                MaintenanceInfo parsed = resolver.keyFetcher.parseMaintenance(error.body);
                MessageFormatter signer = resolver.signer;
                String text = parsed.message;
                Date startDate = parsed.startDate;
                Date endDate = parsed.endDate;
                // signer must be a MaintenanceMessageFormatter. If it is not, the resulting
                // ClassCastException escapes, because only InvalidResponseException is caught.
                String message = ((MaintenanceMessageFormatter) signer).formatMessage(text, startDate, endDate);
                ((MaintenanceException) exception).reasonCode = parsed.errorCode;
                ((MaintenanceException) exception).reasonDetail = message;
            } catch (InvalidResponseException parseError) {
                exception = new MaintenanceWrapperException(parseError);
            }
        }

        return exception;
    }
}
