package app.document.capture;

import asia.liquidinc.ekyc.repackage.MaintenanceException;

/**
 * Result of the card back upload: success moves the back side on from SEND_IMAGE, a failure
 * becomes a session error (maintenance or network).
 */
public class ImageSendCallback implements Observer3 {
    public final ChipStarter sender;

    public ImageSendCallback(ChipStarter sender) {
        this.sender = sender;
    }

    @Override
    public void onComplete() {
        ChipSession3 state = ((ChipSessionController) sender.session).state;
        state.connectionState = ConnectionState.SUCCESS;
        state.detection.start();
    }

    @Override
    public void onError(Throwable th) {
        ChipSessionController controller = (ChipSessionController) sender.session;
        controller.state.connectionState = ConnectionState.ERROR;
        if (th instanceof MaintenanceException) {
            controller.onSessionError(ChipError.MAINTENANCE, th);
        } else {
            controller.onSessionError(ChipError.NETWORK_ERROR, th);
        }
    }
}
