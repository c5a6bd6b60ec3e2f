package app.document.capture;

import asia.liquidinc.ekyc.repackage.gh;
import asia.liquidinc.ekyc.repackage.h10;
import asia.liquidinc.ekyc.repackage.ku;
import asia.liquidinc.ekyc.repackage.pn;
import asia.liquidinc.ekyc.repackage.u10;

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

    /**
     * Success is signalled only after both the post and the put complete. The marker must be a
     * ProxySubscriber.
     */
    @Override
    public void onResult(FlowMarker marker) {
        try {
            if (false) {
                throw (gh) null;
            }
            owner.transport.post(path, ((DeviceInfoProvider)owner.responseParser).buildDeviceInfoJson());
            owner.transport.put(value, extra);
            ((ChipPublisherAdapter.ProxySubscriber)marker).delegate.onSuccess();
        } catch (ku | IOException | gh | u10 e) {
            h10 we = new h10(e);
            ((ChipPublisherAdapter.ProxySubscriber) marker).delegate.onError(we);
        } catch (pn p) {
            Exception e = ApiErrorHandler.mapResponseError(owner, p);
            ((ChipPublisherAdapter.ProxySubscriber) marker).delegate.onError(e);
        }
    }

}
