/*
 * Maps string resource names to fixed int IDs, one public static final int per name, so Java code
 * can name a string from string.xml instead of writing a bare number. The class has no methods and
 * no instance state, and it holds nothing but these constants. Fields are listed in ASCII order of
 * their names, and their values rise strictly with that order, so no two fields share an ID.
 * Nothing here checks the numbers at run time. Each value must agree with the ID that the resource
 * table gives the same name, or a lookup through the field reaches another entry or none.
 */
package app.res;

/**
 * string.xmlを読み込むためのリソースIDフィールドを持つクラスです。
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class StringIds { // NOPMD - Class and Method Lengths
    // Each field is a static final int with a constant initializer, so javac copies its value into
    // every class that reads it, and it may serve as a switch case label. Changing a number here
    // does not reach callers that were compiled earlier until they are rebuilt. The first run goes
    // from 2131820546 to 2131820572: 27 fields, each value one above the one before.
    public static final int abc_action_bar_home_description = 2131820546;
    public static final int abc_action_bar_up_description = 2131820547;
    public static final int abc_action_menu_overflow_description =
            2131820548;
    public static final int abc_action_mode_done = 2131820549;
    public static final int abc_activity_chooser_view_see_all = 2131820550;
    public static final int abc_activitychooserview_choose_application =
            2131820551;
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
    // abc_search_hint (2131820564) comes before the abc_searchview_ names because '_' (0x5F) sorts
    // before 'v'. This shows the plain ASCII ordering that places every name in this class.
    public static final int abc_search_hint = 2131820564;
    public static final int abc_searchview_description_clear = 2131820565;
    public static final int abc_searchview_description_query = 2131820566;
    public static final int abc_searchview_description_search =
            2131820567;
    public static final int abc_searchview_description_submit =
            2131820568;
    public static final int abc_searchview_description_voice = 2131820569;
    public static final int abc_shareactionprovider_share_with =
            2131820570;
    public static final int abc_shareactionprovider_share_with_application =
            2131820571;
    public static final int abc_toolbar_collapse_description =
            2131820572;
    // The value jumps from 2131820572 to 2131820599, so no field here holds any of the 26 numbers
    // in between. A new name must take the ID its resource table assigns, not the next free
    // integer.
    public static final int app_name = 2131820599;
    // The camera permission dialog fields run from 2131820633 to 2131820636. Their order
    // (cancel_button_label, message, ok_button_label, title) comes only from their spelling, not
    // from the layout of any dialog.
    public static final int camera_permission_dialog_cancel_button_label = 2131820633;
    public static final int camera_permission_dialog_message = 2131820634;
    public static final int camera_permission_dialog_ok_button_label = 2131820635;
    public static final int camera_permission_dialog_title = 2131820636;
    // cancel_label (2131820639) and ok_label (2131821265) have IDs apart from the camera dialog's
    // own button labels, so they are distinct resources, and editing one text leaves the other as
    // it is.
    public static final int cancel_label = 2131820639;
    // The chip_ block is one unbroken run of 57 fields, from 2131820643 to 2131820699. Any edit
    // should keep the pairing of name order and value, because a value out of order breaks the
    // strict rise that makes a duplicate ID easy to spot.
    public static final int chip_capture_start_button_text = 2131820643;
    public static final int chip_driver_guide_title = 2131820644;
    public static final int chip_driver_input_button_text = 2131820645;
    public static final int chip_driver_license_pin_dialog_message_first = 2131820646;
    public static final int chip_driver_license_pin_dialog_message_second = 2131820647;
    // chip_driverlicense_ follows chip_driver_license_ because '_' sorts before 'l', and
    // chip_drivers_license_ follows both because 'l' sorts before 's'. That is why these names sit
    // together at 2131820646 to 2131820650.
    public static final int chip_driverlicense_mynumber_reading_before_animation_label = 2131820648;
    public static final int chip_drivers_license_input_pin_text1 = 2131820649;
    public static final int chip_drivers_license_input_pin_text2 = 2131820650;
    public static final int chip_guide_message1 = 2131820651;
    public static final int chip_guide_message2_driver = 2131820652;
    public static final int chip_guide_message2_my_number = 2131820653;
    public static final int chip_guide_message2_residence = 2131820654;
    public static final int chip_guide_message3_driver = 2131820655;
    public static final int chip_guide_message3_my_number = 2131820656;
    public static final int chip_guide_message3_residence = 2131820657;
    public static final int chip_guide_message4 = 2131820658;
    public static final int chip_guide_message5 = 2131820659;
    public static final int chip_guide_message6_driverslicense = 2131820660;
    public static final int chip_guide_message6_mynumber = 2131820661;
    public static final int chip_guide_message6_residencecard = 2131820662;
    public static final int chip_guide_title = 2131820663;
    // Among the birthday inputs, seireki_text (2131820664), title (2131820665) and wareki_text
    // (2131820666) follow the letters s, t and w. Their order says nothing about screen layout.
    public static final int chip_my_number_chip_input_birthday_seireki_text = 2131820664;
    public static final int chip_my_number_chip_input_birthday_title = 2131820665;
    public static final int chip_my_number_chip_input_birthday_wareki_text = 2131820666;
    public static final int chip_my_number_chip_input_expire_title = 2131820667;
    public static final int chip_my_number_chip_input_security_code_title = 2131820668;
    public static final int chip_my_number_guide_title = 2131820669;
    public static final int chip_my_number_input_pin_birthday_title = 2131820670;
    public static final int chip_my_number_input_pin_day_text = 2131820671;
    public static final int chip_my_number_input_pin_expire_title = 2131820672;
    public static final int chip_my_number_input_pin_month_text = 2131820673;
    public static final int chip_my_number_input_pin_security_code_title = 2131820674;
    public static final int chip_my_number_input_pin_subtitle = 2131820675;
    public static final int chip_my_number_input_pin_year_text = 2131820676;
    public static final int chip_next_button_text = 2131820677;
    // The chip_read1_ names come before chip_reading_ because the digit '1' sorts before 'i'. So
    // 2131820682 ends the read1 group and 2131820683 starts the reading group.
    public static final int chip_read1_example = 2131820678;
    public static final int chip_read1_message1 = 2131820679;
    public static final int chip_read1_message2 = 2131820680;
    public static final int chip_read1_message3 = 2131820681;
    public static final int chip_read1_message3_my_number = 2131820682;
    public static final int chip_reading_before_animation_label = 2131820683;
    public static final int chip_reading_dialog_error_sub_message = 2131820684;
    public static final int chip_reading_dialog_start_main_message = 2131820685;
    public static final int chip_reading_dialog_start_sub_message = 2131820686;
    public static final int chip_reading_dialog_success_sub_message = 2131820687;
    public static final int chip_reading_dialog_waiting_sub_message = 2131820688;
    public static final int chip_reading_start_button_text = 2131820689;
    public static final int chip_reading_title = 2131820690;
    public static final int chip_residence_card_back_message = 2131820691;
    public static final int chip_residence_card_back_subtitle = 2131820692;
    public static final int chip_residence_card_back_title = 2131820693;
    public static final int chip_residence_card_chip_input_number_title = 2131820694;
    public static final int chip_residence_card_chip_input_prefix_text_title = 2131820695;
    public static final int chip_residence_card_chip_input_suffix_text_title = 2131820696;
    public static final int chip_residence_card_input_number_title = 2131820697;
    public static final int chip_residence_card_input_pin_subtitle = 2131820698;
    public static final int chip_residence_guide_title = 2131820699;
    // The document_, driver_license_ and driving_history_card_ fields form one run of 22 fields,
    // from 2131820733 to 2131820754. driver_ comes before driving_ because 'e' sorts before 'i'.
    public static final int document_notice_blur = 2131820733;
    public static final int document_notice_has_lightings = 2131820734;
    public static final int document_notice_request_position_adjustment = 2131820735;
    public static final int document_notice_too_dark = 2131820736;
    public static final int document_restart_front_and_diagonal_not_match_error_message = 2131820737;
    public static final int document_restart_front_and_diagonal_not_match_error_title = 2131820738;
    public static final int driver_license_back_title = 2131820739;
    // The same diagonal subtitle suffixes, _1, _2_1, _2_2 and _2_3, repeat for driver license,
    // driving history card, my number card and residence card, and as passport_second_subtitle_.
    // Each set has its own four IDs, so editing one card type's texts leaves the others' resources
    // alone.
    public static final int driver_license_diagonal_subtitle_1 = 2131820740;
    public static final int driver_license_diagonal_subtitle_2_1 = 2131820741;
    public static final int driver_license_diagonal_subtitle_2_2 = 2131820742;
    public static final int driver_license_diagonal_subtitle_2_3 = 2131820743;
    public static final int driver_license_diagonal_title = 2131820744;
    public static final int driver_license_front_title = 2131820745;
    public static final int driver_license_toast_message = 2131820746;
    public static final int driving_history_card_back_title = 2131820747;
    public static final int driving_history_card_diagonal_subtitle_1 = 2131820748;
    public static final int driving_history_card_diagonal_subtitle_2_1 = 2131820749;
    public static final int driving_history_card_diagonal_subtitle_2_2 = 2131820750;
    public static final int driving_history_card_diagonal_subtitle_2_3 = 2131820751;
    public static final int driving_history_card_diagonal_title = 2131820752;
    public static final int driving_history_card_front_title = 2131820753;
    public static final int driving_history_card_toast_message = 2131820754;
    // empty stands alone at 2131820757. No field here holds the 2 numbers before it (after
    // 2131820754) or the 13 numbers after it (before 2131820771).
    public static final int empty = 2131820757;
    // The face fields are not contiguous: 2131820771, then 2131820774 and 2131820775, then
    // 2131820776 to 2131820779, then 2131820786 onward. No field here holds 2131820772, 2131820773
    // or 2131820780 to 2131820785.
    public static final int face_default_notice_message = 2131820771;
    public static final int face_flash_view_text_first = 2131820774;
    public static final int face_flash_view_text_second = 2131820775;
    public static final int face_large_notice_message = 2131820776;
    public static final int face_looking_away_notice_message = 2131820777;
    public static final int face_muscle_timeout_error_message = 2131820778;
    public static final int face_muscle_timeout_error_title = 2131820779;
    // From 2131820786 the values run without a break through the whole fatal_ block to
    // fatal_unsupported_title at 2131820842, 57 fields in all.
    public static final int face_restart_face_frame_out_error_message = 2131820786;
    public static final int face_restart_face_frame_out_error_title = 2131820787;
    public static final int face_restart_verification_error_message = 2131820788;
    public static final int face_restart_verification_error_title = 2131820789;
    public static final int face_restart_verification_liveness_error_message = 2131820790;
    public static final int face_small_notice_message = 2131820791;
    public static final int face_too_large_notice_message = 2131820792;
    public static final int face_too_small_notice_message = 2131820793;
    public static final int face_verification_face_front_subtitle = 2131820794;
    public static final int face_verification_face_front_toast_message = 2131820795;
    public static final int face_verification_flash_subtitle = 2131820796;
    public static final int face_verification_flash_toast_message = 2131820797;
    public static final int face_verification_header_title = 2131820798;
    public static final int face_verification_muscle_annotate_text = 2131820799;
    public static final int face_verification_muscle_subtitle_first = 2131820800;
    public static final int face_verification_muscle_subtitle_second = 2131820801;
    public static final int face_verification_muscle_toast_message = 2131820802;
    // Most fatal_ entries come as a _message and _title pair with consecutive IDs, message first
    // because 'm' sorts before 't'. For example, fatal_chip_locked_driver_message (2131820811)
    // pairs with fatal_chip_locked_driver_title (2131820812). There are 34 of the 40 fatal_ fields
    // in such pairs.
    public static final int fatal_camera_permission_refused_message =
            2131820803;
    public static final int fatal_camera_permission_refused_title =
            2131820804;
    public static final int fatal_chip_digital_sign_message = 2131820805;
    public static final int fatal_chip_digital_sign_title = 2131820806;
    public static final int fatal_chip_expired_date_message = 2131820807;
    public static final int fatal_chip_expired_date_title = 2131820808;
    public static final int fatal_chip_external_character_missing_message =
            2131820809;
    public static final int fatal_chip_external_character_missing_title =
            2131820810;
    public static final int fatal_chip_locked_driver_message = 2131820811;
    public static final int fatal_chip_locked_driver_title = 2131820812;
    public static final int fatal_chip_locked_my_number_message =
            2131820813;
    public static final int fatal_chip_locked_my_number_title = 2131820814;
    public static final int fatal_chip_pin_mismatch_residence_message =
            2131820815;
    public static final int fatal_chip_pin_mismatch_residence_title =
            2131820816;
    public static final int fatal_chip_special_driver_license_message =
            2131820817;
    public static final int fatal_chip_special_driver_license_title =
            2131820818;
    public static final int fatal_chip_special_residence_card_certificate_message = 2131820819;
    public static final int fatal_chip_special_residence_card_certificate_title = 2131820820;
    public static final int fatal_chip_special_residence_card_fixed_certificate_message = 2131820821;
    public static final int fatal_chip_special_residence_card_fixed_certificate_title = 2131820822;
    public static final int fatal_chip_special_residence_card_under_16_message = 2131820823;
    public static final int fatal_chip_special_residence_card_under_16_title = 2131820824;
    public static final int fatal_chip_special_updated_message = 2131820825;
    public static final int fatal_chip_special_updated_title = 2131820826;
    public static final int fatal_chip_unsupported_nfc_message = 2131820827;
    public static final int fatal_chip_unsupported_nfc_title = 2131820828;
    public static final int fatal_error_message = 2131820829;
    public static final int fatal_error_title = 2131820830;
    // The maintenance group breaks the pair pattern. Five names start with
    // fatal_maintenance_message (2131820831 to 2131820835) before the single title at 2131820836.
    // _message_3_date_format sits between _message_3 and _message_4 because a name sorts right
    // after its own prefix, and '3' sorts before '4'.
    public static final int fatal_maintenance_message = 2131820831;
    public static final int fatal_maintenance_message_2 = 2131820832;
    public static final int fatal_maintenance_message_3 = 2131820833;
    public static final int fatal_maintenance_message_3_date_format = 2131820834;
    public static final int fatal_maintenance_message_4 = 2131820835;
    public static final int fatal_maintenance_title = 2131820836;
    public static final int fatal_screen_timeout_message = 2131820837;
    public static final int fatal_screen_timeout_title = 2131820838;
    public static final int fatal_token_expire_message = 2131820839;
    public static final int fatal_token_expire_title = 2131820840;
    public static final int fatal_unsupported_message = 2131820841;
    public static final int fatal_unsupported_title = 2131820842;
    // The three input_auth_info_dialog_ button labels (cancel, next, ok) take 2131820931 to
    // 2131820933. No field here holds the 88 numbers before them (after 2131820842) or the 41
    // numbers after them (before 2131820975).
    public static final int input_auth_info_dialog_cancel_button = 2131820931;
    public static final int input_auth_info_dialog_next_button = 2131820932;
    public static final int input_auth_info_dialog_ok_button = 2131820933;
    // The liquid_ block is the longest unbroken run in this class: 64 fields from 2131820975 to
    // 2131821038. Within it, liquid_chip_ sorts before liquid_identify_, which sorts before
    // liquid_terms_.
    public static final int liquid_chip_identify_input_pin_explain_text = 2131820975;
    public static final int liquid_chip_identify_input_pin_explain_title = 2131820976;
    public static final int liquid_chip_identify_input_pin_lock_text = 2131820977;
    public static final int liquid_chip_identify_input_pin_lock_title = 2131820978;
    public static final int liquid_chip_reading_before_alert_message = 2131820979;
    public static final int liquid_chip_reading_before_alert_title = 2131820980;
    public static final int liquid_chip_screen_text_loading = 2131820981;
    // liquid_identify_chip1_ and chip2_ come before liquid_identify_chip_reading_ and
    // liquid_identify_chiperror_, because in ASCII digits come before '_' and '_' comes before
    // lower-case letters. So the chip2 screen title at 2131820992 is directly followed by
    // 2131820993.
    public static final int liquid_identify_chip1_example_parttext = 2131820982;
    public static final int liquid_identify_chip1_example_parttitle = 2131820983;
    public static final int liquid_identify_chip1_explain_parttext = 2131820984;
    public static final int liquid_identify_chip1_screen_buttonlabel_start = 2131820985;
    public static final int liquid_identify_chip1_screen_text = 2131820986;
    public static final int liquid_identify_chip1_screen_title = 2131820987;
    public static final int liquid_identify_chip2_screen_text = 2131820988;
    public static final int liquid_identify_chip2_screen_text_fail = 2131820989;
    public static final int liquid_identify_chip2_screen_text_scan = 2131820990;
    public static final int liquid_identify_chip2_screen_text_success = 2131820991;
    public static final int liquid_identify_chip2_screen_title = 2131820992;
    public static final int liquid_identify_chip_reading_before_animation_label = 2131820993;
    public static final int liquid_identify_chiperror_dialog_count_text = 2131820994;
    public static final int liquid_identify_chiperror_dialog_count_title = 2131820995;
    public static final int liquid_identify_chiperror_dialog_denied_text = 2131820996;
    public static final int liquid_identify_chiperror_dialog_denied_title = 2131820997;
    public static final int liquid_identify_chiperror_dialog_error_text = 2131820998;
    public static final int liquid_identify_chiperror_dialog_error_title = 2131820999;
    public static final int liquid_identify_chiperror_dialog_lock_text = 2131821000;
    public static final int liquid_identify_chiperror_dialog_lock_title = 2131821001;
    public static final int liquid_identify_chiperror_dialog_nfc_android = 2131821002;
    public static final int liquid_identify_chiperror_dialog_nfc_text = 2131821003;
    public static final int liquid_identify_chiperror_dialog_nfc_title = 2131821004;
    public static final int liquid_identify_chiperror_dialog_scan_text = 2131821005;
    public static final int liquid_identify_chiperror_dialog_scan_title = 2131821006;
    public static final int liquid_identify_chiperror_dialog_support_text = 2131821007;
    public static final int liquid_identify_chiperror_dialog_support_title = 2131821008;
    public static final int liquid_identify_forgot_dialog_buttonlabel_positive = 2131821009;
    public static final int liquid_identify_forgot_dialog_text = 2131821010;
    public static final int liquid_identify_forgot_dialog_title = 2131821011;
    public static final int liquid_identify_guide_info_parttext = 2131821012;
    public static final int liquid_identify_guide_info_parttitle = 2131821013;
    public static final int liquid_identify_guide_screen_title = 2131821014;
    public static final int liquid_identify_guide_steps_parttext_1 = 2131821015;
    public static final int liquid_identify_guide_steps_parttext_2 = 2131821016;
    public static final int liquid_identify_guide_steps_parttext_3 = 2131821017;
    public static final int liquid_identify_guide_steps_parttitle = 2131821018;
    public static final int liquid_identify_inputpin_pin_buttonlabel_forgot = 2131821019;
    // The three pin error messages, _alpha, _length and _num (2131821020 to 2131821022), are
    // resources apart from the single _pin_error_title at 2131821023. Each message can be changed
    // without touching the title.
    public static final int liquid_identify_inputpin_pin_error_msg_alpha = 2131821020;
    public static final int liquid_identify_inputpin_pin_error_msg_length = 2131821021;
    public static final int liquid_identify_inputpin_pin_error_msg_num = 2131821022;
    public static final int liquid_identify_inputpin_pin_error_title = 2131821023;
    public static final int liquid_identify_inputpin_pin_parttext = 2131821024;
    public static final int liquid_identify_inputpin_pin_parttitle = 2131821025;
    public static final int liquid_identify_inputpin_screen_subtitle = 2131821026;
    public static final int liquid_identify_inputpin_screen_title = 2131821027;
    public static final int liquid_identify_screen_buttonlabel_next = 2131821028;
    public static final int liquid_terms_agree_screen_buttonlabel = 2131821029;
    public static final int liquid_terms_agree_screen_text = 2131821030;
    public static final int liquid_terms_agree_screen_title = 2131821031;
    public static final int liquid_terms_agreed_dialog_buttonlabel = 2131821032;
    public static final int liquid_terms_agreed_dialog_title = 2131821033;
    public static final int liquid_terms_agreed_text = 2131821034;
    // The terms web view error dialog has separate negative and positive button label IDs
    // (2131821035 and 2131821036), and its text and title follow. 2131821038 closes the liquid_
    // run.
    public static final int liquid_terms_webviewerror_dialog_buttonlabel_negative = 2131821035;
    public static final int liquid_terms_webviewerror_dialog_buttonlabel_positive = 2131821036;
    public static final int liquid_terms_webviewerror_dialog_text = 2131821037;
    public static final int liquid_terms_webviewerror_dialog_title = 2131821038;
    // After 2131821038 the next value is 2131821147, so no field here holds the 108 numbers in
    // between. The ordering rule only says each value is larger than the one above, not by how
    // much.
    public static final int my_number_card_diagonal_subtitle_1 = 2131821147;
    public static final int my_number_card_diagonal_subtitle_2_1 = 2131821148;
    public static final int my_number_card_diagonal_subtitle_2_2 = 2131821149;
    public static final int my_number_card_diagonal_subtitle_2_3 = 2131821150;
    public static final int my_number_card_diagonal_title = 2131821151;
    public static final int my_number_card_front_title = 2131821152;
    public static final int my_number_card_toast_message = 2131821153;
    // network_error_ follows my_number_card_ without a break (2131821153, then 2131821154). Its
    // retry message again comes before its title by letter order.
    public static final int network_error_retry_message = 2131821154;
    public static final int network_error_title = 2131821155;
    // ok_label at 2131821265 is the only field between 2131821155 and 2131821269. No field here
    // holds the 109 numbers below it or the 3 numbers above it.
    public static final int ok_label = 2131821265;
    // The passport fields run from 2131821269 to 2131821278, 10 fields. first and third each have
    // a title and a toast message, and second adds four subtitles. The order first, second, third
    // comes from the letters f, s and t.
    public static final int passport_first_title = 2131821269;
    public static final int passport_first_toast_message = 2131821270;
    public static final int passport_second_subtitle_1 = 2131821271;
    public static final int passport_second_subtitle_2_1 = 2131821272;
    public static final int passport_second_subtitle_2_2 = 2131821273;
    public static final int passport_second_subtitle_2_3 = 2131821274;
    public static final int passport_second_title = 2131821275;
    public static final int passport_second_toast_message = 2131821276;
    public static final int passport_third_title = 2131821277;
    public static final int passport_third_toast_message = 2131821278;
    // residence_card_, restart_, retake_label and retry_label form one run of 23 fields, from
    // 2131821358 to 2131821380. restart_ comes before retake_ because 's' sorts before 't'.
    public static final int residence_card_back_title = 2131821358;
    public static final int residence_card_diagonal_subtitle_1 = 2131821359;
    public static final int residence_card_diagonal_subtitle_2_1 = 2131821360;
    public static final int residence_card_diagonal_subtitle_2_2 = 2131821361;
    public static final int residence_card_diagonal_subtitle_2_3 = 2131821362;
    public static final int residence_card_diagonal_title = 2131821363;
    public static final int residence_card_front_title = 2131821364;
    public static final int residence_card_toast_message = 2131821365;
    // The restart_chip_ entries pair _message with _title on consecutive IDs, like the fatal_
    // ones. The pin mismatch set has driver, my_number and residence variants (2131821368 to
    // 2131821373). It is distinct from the fatal_chip_pin_mismatch_residence_ pair at 2131820815
    // and 2131820816.
    public static final int restart_chip_pin_format_error_driver_message =
            2131821366;
    public static final int restart_chip_pin_format_error_driver_title =
            2131821367;
    public static final int restart_chip_pin_mismatch_driver_message =
            2131821368;
    public static final int restart_chip_pin_mismatch_driver_title =
            2131821369;
    public static final int restart_chip_pin_mismatch_my_number_message =
            2131821370;
    public static final int restart_chip_pin_mismatch_my_number_title =
            2131821371;
    public static final int restart_chip_pin_mismatch_residence_message =
            2131821372;
    public static final int restart_chip_pin_mismatch_residence_title =
            2131821373;
    public static final int restart_chip_read_error_message =
            2131821374;
    public static final int restart_chip_read_error_title = 2131821375;
    // restart_disable_nfc_error_link_word (2131821376) is a third member beside the _message and
    // _title pair. It sorts first because 'l' comes before 'm' and 't'.
    public static final int restart_disable_nfc_error_link_word =
            2131821376;
    public static final int restart_disable_nfc_error_message =
            2131821377;
    public static final int restart_disable_nfc_error_title =
            2131821378;
    public static final int retake_label = 2131821379;
    public static final int retry_label = 2131821380;
    // search_menu_title (2131821383), status_bar_notification_info_overflow (2131821432) and
    // toolbar_title (2131821470) stand alone. The gaps before them hold 2, 48 and 37 numbers that
    // no field here holds.
    public static final int search_menu_title = 2131821383;
    public static final int status_bar_notification_info_overflow =
            2131821432;
    // toolbar_title holds the largest value, 2131821470, which is 15662177 below Integer.MAX_VALUE
    // (2147483647). The smallest is 2131820546, so every field here is a positive int.
    public static final int toolbar_title = 2131821470;
}
