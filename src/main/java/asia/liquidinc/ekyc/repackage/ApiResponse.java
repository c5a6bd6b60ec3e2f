package asia.liquidinc.ekyc.repackage;

import app.document.capture.NamedValue;
import app.document.capture.ScanSettings;

/**
 * A settings reply of the eKYC API: status, the parsed settings and the error item the server put
 * beside them (a version error is named 5022).
 */
public class ApiResponse {
    public final int statusCode;
    public final String statusMessage;
    public final ScanSettings body;
    public final NamedValue header;

    public ApiResponse(int statusCode, String statusMessage, ScanSettings body, NamedValue header) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.body = body;
        this.header = header;
    }
}
