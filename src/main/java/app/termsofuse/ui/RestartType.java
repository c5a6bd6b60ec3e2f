/*
 * Enumerates the recoverable error dialogs, each pairing string ids for the title, message,
 * positive label and negative label with an icon id and an optional link type.
 */
package app.termsofuse.ui;

import app.res.DrawableIds;
import app.res.StringIds;

public enum RestartType {
    /**
     * Ordinal matters: the restart dialog is cancelable only for the constant at position 0, so
     * reordering these changes behaviour.
     */
    NETWORK_ERROR_INIT(
            StringIds.network_error_title,
            StringIds.network_error_retry_message,
            StringIds.retry_label,
            StringIds.cancel_label,
            DrawableIds.ic_caution, null),

    WEBVIEW_ERROR(StringIds.liquid_terms_webviewerror_dialog_title,
            StringIds.liquid_terms_webviewerror_dialog_text,
            StringIds.liquid_terms_webviewerror_dialog_buttonlabel_positive,
            StringIds.liquid_terms_webviewerror_dialog_buttonlabel_negative,
            DrawableIds.ic_caution, null),

    ALREADY_AGREED(StringIds.liquid_terms_agreed_dialog_title,
            StringIds.liquid_terms_agreed_text,
            StringIds.liquid_terms_agreed_dialog_buttonlabel,
            0,
            DrawableIds.ic_information, null);


    public int titleRes;
    public int messageRes;
    public int positiveLabelRes;
    public int negativeLabelRes;
    public int iconRes;
    public DialogLinkType linkType;

    RestartType(int titleRes, int messageRes, int positiveLabelRes, int negativeLabelRes, int iconRes, DialogLinkType linkType) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.positiveLabelRes = positiveLabelRes;
        this.negativeLabelRes = negativeLabelRes;
        this.iconRes = iconRes;
        this.linkType = linkType;
    }
}
