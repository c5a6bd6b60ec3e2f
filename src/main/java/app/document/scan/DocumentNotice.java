/*
 * Maps each capture-quality notice to its message string id and a visibility.
 */
package app.document.scan;

import android.view.View;

import app.res.StringIds;

public enum DocumentNotice {
    REQUEST_POSITION_ADJUSTMENT(StringIds.document_notice_request_position_adjustment, View.VISIBLE),
    HAS_LIGHTINGS(StringIds.document_notice_has_lightings, View.VISIBLE),
    TOO_DARK(StringIds.document_notice_too_dark, View.VISIBLE),
    BLURRED(StringIds.document_notice_blur, View.VISIBLE),
    /**
     * Every other notice is VISIBLE; this one pairs StringIds.empty with View.GONE to hide the
     * notice.
     */
    GONE(StringIds.empty, View.GONE);

    public int messageRes;
    public int visibility;

    DocumentNotice(int messageRes, int visibility) {
        this.messageRes = messageRes;
        this.visibility = visibility;
    }
}
