/*
 * Converts a failed HTTP response into a typed exception, which is returned rather than thrown.
 * The 409 and 503 cases parse the response body with the injected parsers. A 503 message is
 * formatted by the capture marker, which must be a MaintenanceMessageFormatter. Parse failures are
 * folded into wrapper exceptions instead of escaping to the caller.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.BadRequestException;
import asia.liquidinc.ekyc.repackage.ConflictCodeException;
import asia.liquidinc.ekyc.repackage.ConflictException;
import asia.liquidinc.ekyc.repackage.ErrorResponseParseException;
import asia.liquidinc.ekyc.repackage.HttpErrorException;
import asia.liquidinc.ekyc.repackage.MaintenanceErrorException;
import asia.liquidinc.ekyc.repackage.MaintenanceException;
import asia.liquidinc.ekyc.repackage.MaintenanceParseException;
import asia.liquidinc.ekyc.repackage.UnauthorizedException;

public class ApiErrorHandler implements Tagged {

    public final CaptureMarker cardRepository;
    public final ChipSession responseParser;
    public final MaintenanceParser tokenStore;
    public final ErrorResponseParser errorMapper;
    public final ApiClient transport;

    public ApiErrorHandler(final ApiClient transport,
                           final ChipSession responseParser,
                           final FlowSignal logger,
                           final MaintenanceParser tokenStore,
                           final CaptureMarker cardRepository,
                           final ErrorResponseParser errorMapper) {
        this.transport = transport;
        this.responseParser = responseParser;
        this.tokenStore = tokenStore;
        this.cardRepository = cardRepository;
        this.errorMapper = errorMapper;
    }

    // Maps an HTTP error response to the exception for its status code
    public static Exception mapResponseError(ApiErrorHandler apiErrorHandler, HttpStatusException response) {
        // The only effect here is a NullPointerException when the handler is null, raised before
        // any status is examined.
        apiErrorHandler.getClass();
        switch (response.statusCode) {
            case 400:
                return new BadRequestException(response);
            case 401:
                return new UnauthorizedException(response);
            case 409:
                // A parsed body code of "5021" selects ConflictCodeException, and any other parsed
                // code gives ConflictException with the response. An unparseable body gives
                // ConflictException wrapping the parse error.
                try {
                    String code = apiErrorHandler.errorMapper.parseResponse(response.body).code;
                    return code.equals("5021") ? new ConflictCodeException(response) : new ConflictException(response);
                } catch (ErrorResponseParseException e) {
                    return new ConflictException(e);
                }
            case 503:
                try {
                    MaintenanceException maintenanceException = new MaintenanceException();
                    // The title is copied as parsed, while formatMessage rebuilds the message from
                    // the parsed message plus the start and end dates.
                    MaintenanceInfo info = apiErrorHandler.tokenStore.parse(response.body);
                    maintenanceException.title = info.title;
                    maintenanceException.message = ((MaintenanceMessageFormatter) apiErrorHandler.cardRepository)
                            .formatMessage(info.message, info.startDate, info.endDate);
                    return maintenanceException;
                } catch (MaintenanceParseException e2) {
                    // A body that cannot be parsed as maintenance info still yields a
                    // maintenance-typed exception, which carries the parse error.
                    return new MaintenanceErrorException(e2);
                }
        }
        // Every status other than 400, 401, 409 and 503 ends here, including all other 4xx and 5xx
        // codes.
        return new HttpErrorException(response);
    }
}
