/*
 * Marks the upload entries of one passport page: completion sets SUCCESS and an error sets ERROR
 * on every listener entry whose type equals this frame.
 */
package app.document.capture;

/**
 * Records the outcome of resending one passport page on its upload entries.
 */
public class SendResultCallback implements Observer3 {
    public final FlowContext2 uploader;
    public final CaptureFrame type;

    public SendResultCallback(FlowContext2 uploader, CaptureFrame type) {
        this.uploader = uploader;
        this.type = type;
    }

    @Override
    public void onComplete() {
        mark(ConnectionState2.SUCCESS);
    }

    @Override
    public void onError(Throwable error) {
        mark(ConnectionState2.ERROR);
    }

    /**
     * Entries of other frames are left as they are.
     */
    public final void mark(ConnectionState2 state) {
        for (UploadItem item : uploader.listener.results) {
            if (type.equals(item.type)) {
                item.state = state;
            }
        }
    }
}
