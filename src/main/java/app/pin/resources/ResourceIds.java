/*
 * Holds integer ids of string resources as compile-time constants, grouped by name prefix rather
 * than by value. PinEntryView passes several of them to TextView.setText and Activity.getString,
 * and its PinMode enum stores others as screen titles it resolves at runtime. Each id it uses must
 * therefore name an existing string, or those calls throw Resources.NotFoundException.
 */
package app.pin.resources;

/**
 * Only static constants live here. Each field is a static final int set from a literal, so Java
 * copies the value into every class that reads it, and a changed value reaches a caller only after
 * that caller is recompiled.
 */
public final class ResourceIds {
    /**
     * This block runs one apart from 2131820546 to 2131820572, while later groups jump in value.
     * The ids are not one dense range, so no id can be derived by adding an offset to another.
     */
    public static final int abc_action_bar_home_description = 2131820546;
    public static final int abc_action_bar_up_description = 2131820547;
    public static final int abc_action_menu_overflow_description = 2131820548;
    public static final int abc_action_mode_done = 2131820549;
    public static final int abc_activity_chooser_view_see_all = 2131820550;
    public static final int abc_activitychooserview_choose_application = 2131820551;
    public static final int abc_capital_off = 2131820552;
    public static final int abc_capital_on = 2131820553;
    public static final int abc_menu_alt_shortcut_label = 2131820554;
    public static final int abc_menu_ctrl_shortcut_label = 2131820555;
    public static final int abc_menu_delete_shortcut_label = 2131820556;
    public static final int abc_menu_enter_shortcut_label = 2131820557;
    public static final int abc_menu_function_shortcut_label = 2131820558;
    public static final int abc_menu_meta_shortcut_label = 2131820559;
    public static final int abc_menu_shift_shortcut_label = 2131820560;
    public static final int abc_menu_space_shortcut_label = 2131820561;
    public static final int abc_menu_sym_shortcut_label = 2131820562;
    public static final int abc_prepend_shortcut_label = 2131820563;
    public static final int abc_search_hint = 2131820564;
    public static final int abc_searchview_description_clear = 2131820565;
    public static final int abc_searchview_description_query = 2131820566;
    public static final int abc_searchview_description_search = 2131820567;
    public static final int abc_searchview_description_submit = 2131820568;
    public static final int abc_searchview_description_voice = 2131820569;
    public static final int abc_shareactionprovider_share_with = 2131820570;
    public static final int abc_shareactionprovider_share_with_application = 2131820571;
    public static final int abc_toolbar_collapse_description = 2131820572;
    public static final int appbar_scrolling_view_behavior = 2131820601;
    public static final int bottom_sheet_behavior = 2131820621;
    public static final int character_counter_content_description = 2131820640;
    public static final int character_counter_pattern = 2131820642;

    public static final int common_google_play_services_enable_button = 2131820703;
    public static final int common_google_play_services_enable_text = 2131820704;
    public static final int common_google_play_services_enable_title = 2131820705;
    public static final int common_google_play_services_install_button = 2131820706;
    public static final int common_google_play_services_install_text = 2131820707;
    public static final int common_google_play_services_install_title = 2131820708;
    public static final int common_google_play_services_notification_channel_name = 2131820709;
    public static final int common_google_play_services_notification_ticker = 2131820710;
    public static final int common_google_play_services_unknown_issue = 2131820711;
    public static final int common_google_play_services_unsupported_text = 2131820712;
    public static final int common_google_play_services_update_button = 2131820713;
    public static final int common_google_play_services_update_text = 2131820714;
    public static final int common_google_play_services_update_title = 2131820715;
    public static final int common_google_play_services_updating_text = 2131820716;
    public static final int common_google_play_services_wear_update_text = 2131820717;
    public static final int common_open_on_phone = 2131820718;
    public static final int common_signin_button_text = 2131820719;
    public static final int common_signin_button_text_long = 2131820720;

    public static final int fab_transformation_scrim_behavior = 2131820769;
    public static final int fab_transformation_sheet_behavior = 2131820770;

    public static final int hide_bottom_view_on_scroll_behavior = 2131820929;

    public static final int mtrl_chip_close_icon_content_description = 2131821114;

    //PIN CONTENT
    public static final int nnl_asm_pin_app_name = 2131821181;
    /**
     * The keypad label ids run from 2131821193 to 2131821204 in digit order, then backspace and
     * OK, the same order NumericKeypad uses. They are string ids, distinct from the ApduTags view
     * ids that the keypad binds with findViewById.
     */
    public static final int nnl_asm_pin_numeric_keyboard_button_0 = 2131821193;
    public static final int nnl_asm_pin_numeric_keyboard_button_1 = 2131821194;
    public static final int nnl_asm_pin_numeric_keyboard_button_2 = 2131821195;
    public static final int nnl_asm_pin_numeric_keyboard_button_3 = 2131821196;
    public static final int nnl_asm_pin_numeric_keyboard_button_4 = 2131821197;
    public static final int nnl_asm_pin_numeric_keyboard_button_5 = 2131821198;
    public static final int nnl_asm_pin_numeric_keyboard_button_6 = 2131821199;
    public static final int nnl_asm_pin_numeric_keyboard_button_7 = 2131821200;
    public static final int nnl_asm_pin_numeric_keyboard_button_8 = 2131821201;
    public static final int nnl_asm_pin_numeric_keyboard_button_9 = 2131821202;
    public static final int nnl_asm_pin_numeric_keyboard_button_backspace = 2131821203;
    public static final int nnl_asm_pin_numeric_keyboard_button_ok = 2131821204;
    /**
     * The pin_ entries are not in numeric order: nnl_asm_pin_pins_dont_match is 2131821207, while
     * nnl_asm_auth_default_prompt below it is 2131821166. Position in this file says nothing about
     * value.
     */
    public static final int nnl_asm_pin_pins_dont_match = 2131821207;
    /**
     * Formatted with maxRepeatDigits when that limit is above 1 and below maxLength.
     */
    public static final int nnl_asm_pin_repeated_digits = 2131821208;
    /**
     * Set as the requirements heading only in the CREATE_PIN and NEW_PIN_1 modes.
     */
    public static final int nnl_asm_pin_requirements = 2131821209;
    /**
     * Title of PinMode.NEW_PIN_2.
     */
    public static final int nnl_asm_pin_retype_new_pin = 2131821210;
    /**
     * Title of PinMode.CONFIRM_PIN.
     */
    public static final int nnl_asm_pin_retype_pin = 2131821211;
    /**
     * Formatted with maxSequentialDigits when that limit is above 1 and below maxLength.
     */
    public static final int nnl_asm_pin_sequential_digits = 2131821212;
    public static final int nnl_asm_pin_title = 2131821213;
    public static final int nnl_asm_pin_used_before = 2131821214;
    public static final int nnl_asm_auth_default_prompt = 2131821166;
    public static final int nnl_asm_reg_default_prompt = 2131821215;
    public static final int nnl_asm_trans_default_prompt = 2131821221;
    public static final int nnl_asm_pin_alert = 2131821178;
    public static final int nnl_asm_pin_alert_message_before_last_attempt = 2131821179;
    public static final int nnl_asm_pin_antihammering_alert_message = 2131821180;
    /**
     * Title of PinMode.CREATE_PIN, shown when that mode is passed to PinEntryView.
     */
    public static final int nnl_asm_pin_create_pin = 2131821182;
    /**
     * Formatted with two ints, minLength then maxLength, when the two differ; for example min 4
     * and max 8 fills both placeholders. The string must not expect more than those two integer
     * arguments, or String.format throws.
     */
    public static final int nnl_asm_pin_create_pin_range = 2131821183;
    /**
     * Used instead of the range text when minLength equals maxLength, formatted with that single
     * length.
     */
    public static final int nnl_asm_pin_create_pin_size = 2131821184;
    public static final int nnl_asm_pin_description = 2131821185;
    /**
     * Title of PinMode.ENTER_PIN.
     */
    public static final int nnl_asm_pin_enter = 2131821186;
    public static final int nnl_asm_pin_invalid_pin_with_number = 2131821187;
    public static final int nnl_asm_pin_msg_invalid_pin = 2131821188;
    /**
     * Title of PinMode.NEW_PIN_1.
     */
    public static final int nnl_asm_pin_new_pin = 2131821189;
    /**
     * Set unformatted when maxRepeatDigits is 1; larger limits use the formatted repeated_digits
     * text instead.
     */
    public static final int nnl_asm_pin_no_repeated_digits = 2131821190;
    /**
     * Set unformatted when maxSequentialDigits is 1, the counterpart of the formatted
     * sequential_digits text.
     */
    public static final int nnl_asm_pin_no_sequential_digits = 2131821191;
    public static final int nnl_asm_pin_not_meet_criteria = 2131821192;
    public static final int nnl_asm_pin_ok = 2131821205;
    /**
     * Title of PinMode.OLD_PIN.
     */
    public static final int nnl_asm_pin_old_pin = 2131821206;

    public static final int nnl_asmsdk_click_to_authorize = 2131821222;
    public static final int nnl_asmsdk_uaf_select_user = 2131821223;
    public static final int nnl_common_app_name = 2131821224;
    public static final int nnl_common_please_wait = 2131821225;

    public static final int nnl_setup_domain = 2131821254;

    public static final int nnl_sign_in_domain = 2131821257;

    public static final int nnl_transact_domain = 2131821261;

    public static final int password_toggle_content_description = 2131821279;
    public static final int path_password_eye = 2131821280;
    public static final int path_password_eye_mask_strike_through = 2131821281;
    public static final int path_password_eye_mask_visible = 2131821282;
    public static final int path_password_strike_through = 2131821283;

    public static final int search_menu_title = 2131821383;

    public static final int status_bar_notification_info_overflow = 2131821432;
}
