package app.document.capture;

import asia.liquidinc.ekyc.repackage.gh;
import asia.liquidinc.ekyc.repackage.ku;
import asia.liquidinc.ekyc.repackage.or;
import asia.liquidinc.ekyc.repackage.pn;
import asia.liquidinc.ekyc.repackage.u10;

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

        // Missing auth info fails before any network call.
        if (authInfo == null) {
            emitter.onError(new or());
            return;
        }
        try {
            // Credentials and device info must be on the client before execute() sends the
            // request.
            String deviceInfo = resolver.retryPolicy.buildDeviceInfoJson();
            resolver.client.credentials =
                    new ApiCredentials(authInfo.appId, authInfo.accessToken, resolver.client.environment);
            resolver.client.deviceInfo = deviceInfo;
        } catch (u10 e) {
            emitter.onError(e);
            return;
        }

        ApiResponse response;
        try {
            response = resolver.client.execute();
        } catch (IOException | ku | gh e) {
            emitter.onError(e);
            return;
        } catch (pn e) {
            Exception e2 = resolver.resolveException(e);
            emitter.onError(e2);
            return;
        }
        int statusCode = response.statusCode;
        ActionHolder holder = new ActionHolder(response.body, response.header, statusCode, response.statusMessage);
        // Besides a 200 status, a response whose header maps to a version error is also emitted as
        // a value. Any other status becomes an error.
        if (statusCode == 200) {
            emitter.onNext(holder);
        } else if (VersionErrorMapper.mapVersionError(response.header) != null) {
            emitter.onNext(holder);
        } else {
            Exception e = resolver.resolveException(new pn(statusCode, response.statusMessage));
            emitter.onError(e);
        }
    }
}
