/*
 * Maps each face-position hint to a message resource id and the View visibility to use with it.
 */
package face.verification.ui;

import android.view.View;

import app.res.StringIds;

public enum NoticeMessage {
    FACE_TOO_SMALL(StringIds.face_too_small_notice_message, View.VISIBLE),
    FACE_SMALL(StringIds.face_small_notice_message, View.VISIBLE),
    FACE_TOO_LARGE(StringIds.face_too_large_notice_message, View.VISIBLE),
    FACE_LARGE(StringIds.face_large_notice_message, View.VISIBLE),
    FACE_LOOKING_AWAY(StringIds.face_looking_away_notice_message, View.VISIBLE),
    DEFAULT_MESSAGE(StringIds.face_default_notice_message, View.VISIBLE),
    /**
     * The only GONE constant, with the empty string id; every other notice is VISIBLE.
     */
    NOTHING(StringIds.empty, View.GONE);

    public int messageRes;
    public int visibility;

    NoticeMessage(int messageRes, int visibility) {
        this.messageRes = messageRes;
        this.visibility = visibility;
    }
}
