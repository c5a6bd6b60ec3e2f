/*
 * Pairs the label of an NFC settings link with the Android settings intent action to open. Both
 * constants use Settings.ACTION_NFC_SETTINGS and differ only in their label resource.
 */
package app.chip.error;

import android.provider.Settings;

import app.res.StringIds;

public enum NfcSettingAction {
    NFC_SETTING_ACTION(StringIds.restart_disable_nfc_error_link_word, Settings.ACTION_NFC_SETTINGS),
    WA_NFC_SETTING_ACTION(StringIds.liquid_identify_chiperror_dialog_nfc_android, Settings.ACTION_NFC_SETTINGS);


        public final int titleResId;
        public final String action;

        NfcSettingAction(int titleResId, String action) {
            this.titleResId = titleResId;
            this.action = action;
        }

}
