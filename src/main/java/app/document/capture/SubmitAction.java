/*
 * Result listener that posts the device info JSON to path and then puts value and extra. It
 * completes the proxy subscriber's delegate once both calls return. Build, I/O, parse and
 * device-info failures are wrapped in an ApiException. HTTP status failures are converted by the
 * error handler. Either kind of failure goes to the delegate's onError.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.ResponseParseException;
import asia.liquidinc.ekyc.repackage.ApiException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.DeviceInfoException;

import java.io.IOException;

public class SubmitAction implements ResultListener {

    public final ApiErrorHandler owner;
    public final String path;
    public final String value;
    public final String extra;

    public SubmitAction(ApiErrorHandler owner, String path, String value, String extra) {
        this.owner = owner;
        this.path = path;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public void onResult(FlowMarker marker) {
        try {
            if (false) {
                throw (ResponseParseException) null;
            }
            owner.transport.post(path, ((DeviceInfoProvider)owner.responseParser).buildDeviceInfoJson());
            // Runs only after the post returns, so a failing post skips the put as well as the
            // completion.
            owner.transport.put(value, extra);
            ((ChipPublisherAdapter.ProxySubscriber)marker).delegate.onComplete();
        } catch (RequestBuildException | IOException | ResponseParseException | DeviceInfoException e) {
            ApiException we = new ApiException(e);
            ((ChipPublisherAdapter.ProxySubscriber) marker).delegate.onError(we);
        } catch (HttpStatusException p) {
            // The handler turns the HTTP status failure into the exception handed to the delegate.
            Exception e = ApiErrorHandler.mapResponseError(owner, p);
            ((ChipPublisherAdapter.ProxySubscriber) marker).delegate.onError(e);
        }
    }

}
