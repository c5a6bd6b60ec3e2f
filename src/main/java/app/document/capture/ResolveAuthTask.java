/*
 * Performs one authenticated API call for an AuthInfoScreen and emits the response as an
 * ActionHolder. It builds the device info JSON, loads the app id, access token and device info
 * into the resolver's client, runs the call, and turns the outcome into a value or an error.
 * Transport, request-building and parsing errors pass through unchanged, while HTTP status
 * failures go through resolver.resolveException first.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.ResponseParseException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.ApiInfoMissingException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.DeviceInfoException;

import java.io.IOException;

public class ResolveAuthTask implements TaskCallback<ActionHolder> {
    public final ResultResolver resolver;
    public final AuthInfoScreen authInfo;

    public ResolveAuthTask(ResultResolver resolver, AuthInfoScreen authInfo) {
        this.resolver = resolver;
        this.authInfo = authInfo;
    }

    @Override
    public void execute(Emitter<ActionHolder> emitter) {

        if (authInfo == null) {
            emitter.onError(new ApiInfoMissingException());
            return;
        }
        try {
            // Device info is built before the client is touched, so a DeviceInfoException leaves
            // the client's credentials as they were.
            String deviceInfo = resolver.retryPolicy.buildDeviceInfoJson();
            resolver.client.credentials =
                    new ApiCredentials(authInfo.appId, authInfo.accessToken, resolver.client.environment);
            resolver.client.deviceInfo = deviceInfo;
        } catch (DeviceInfoException e) {
            emitter.onError(e);
            return;
        }

        ApiResponse response;
        try {
            response = resolver.client.execute();
        } catch (IOException | RequestBuildException | ResponseParseException e) {
            emitter.onError(e);
            return;
        } catch (HttpStatusException e) {
            Exception e2 = resolver.resolveException(e);
            emitter.onError(e2);
            return;
        }
        int statusCode = response.statusCode;
        ActionHolder holder = new ActionHolder(response.body, response.header, statusCode, response.statusMessage);
        // A non-200 response, such as status 400, is still emitted as a value when its header maps
        // to a version error; any other non-200 status becomes a resolved HttpStatusException.
        if (statusCode == 200) {
            emitter.onNext(holder);
        } else if (VersionErrorMapper.mapVersionError(response.header) != null) {
            emitter.onNext(holder);
        } else {
            Exception e = resolver.resolveException(new HttpStatusException(statusCode, response.statusMessage));
            emitter.onError(e);
        }
    }
}
