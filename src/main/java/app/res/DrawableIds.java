/*
 * Holds a table of named int constants, with no methods and no instance state, for other code to
 * read. Most fields take their value from a literal in the declaration. A smaller set is declared
 * without a value and is assigned once in the static initializer at the bottom. The two kinds
 * behave differently for callers. Literal-initialized fields are compile-time constants that javac
 * copies into each class that reads them, while the others are read from this class at run time.
 * Values rise strictly in declaration order and no two fields share one.
 */
package app.res;

/**
 * Final and made only of static members, so no subclass or instance is needed to reach any value.
 */
public final class DrawableIds
{
    /**
     * Every value here is a positive int. The first, 2131230742, sits about 16,252,905 below
     * Integer.MAX_VALUE (2147483647), so any literal added to this table must stay under that
     * ceiling or it will not compile as an int. Because this field has a literal initializer,
     * classes that use it hold a copied value, and changing the number here means recompiling
     * them.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230742;
    public static final int abc_action_bar_item_background_material = 2131230743;
    public static final int abc_btn_borderless_material = 2131230744;
    public static final int abc_btn_check_material = 2131230745;
    public static final int abc_btn_check_material_anim = 2131230746;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230747;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230748;
    public static final int abc_btn_colored_material = 2131230749;
    public static final int abc_btn_default_mtrl_shape = 2131230750;
    public static final int abc_btn_radio_material = 2131230751;
    public static final int abc_btn_radio_material_anim = 2131230752;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230753;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230754;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230755;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230756;
    public static final int abc_cab_background_internal_bg = 2131230757;
    public static final int abc_cab_background_top_material = 2131230758;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230759;
    public static final int abc_control_background_material = 2131230760;
    public static final int abc_dialog_material_background = 2131230761;
    public static final int abc_edit_text_material = 2131230762;
    public static final int abc_ic_ab_back_material = 2131230763;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230764;
    public static final int abc_ic_clear_material = 2131230765;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230766;
    public static final int abc_ic_go_search_api_material = 2131230767;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230768;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230769;
    public static final int abc_ic_menu_overflow_material = 2131230770;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230771;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230772;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230773;
    public static final int abc_ic_search_api_material = 2131230774;
    public static final int abc_ic_star_black_16dp = 2131230775;
    public static final int abc_ic_star_black_36dp = 2131230776;
    public static final int abc_ic_star_black_48dp = 2131230777;
    public static final int abc_ic_star_half_black_16dp = 2131230778;
    public static final int abc_ic_star_half_black_36dp = 2131230779;
    public static final int abc_ic_star_half_black_48dp = 2131230780;
    public static final int abc_ic_voice_search_api_material = 2131230781;
    public static final int abc_item_background_holo_dark = 2131230782;
    public static final int abc_item_background_holo_light = 2131230783;
    public static final int abc_list_divider_material = 2131230784;
    public static final int abc_list_divider_mtrl_alpha = 2131230785;
    public static final int abc_list_focused_holo = 2131230786;
    public static final int abc_list_longpressed_holo = 2131230787;
    public static final int abc_list_pressed_holo_dark = 2131230788;
    public static final int abc_list_pressed_holo_light = 2131230789;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230790;
    public static final int abc_list_selector_background_transition_holo_light = 2131230791;
    public static final int abc_list_selector_disabled_holo_dark = 2131230792;
    public static final int abc_list_selector_disabled_holo_light = 2131230793;
    public static final int abc_list_selector_holo_dark = 2131230794;
    public static final int abc_list_selector_holo_light = 2131230795;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230796;
    public static final int abc_popup_background_mtrl_mult = 2131230797;
    public static final int abc_ratingbar_indicator_material = 2131230798;
    public static final int abc_ratingbar_material = 2131230799;
    public static final int abc_ratingbar_small_material = 2131230800;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230801;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230802;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230803;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230804;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230805;
    public static final int abc_seekbar_thumb_material = 2131230806;
    public static final int abc_seekbar_tick_mark_material = 2131230807;
    public static final int abc_seekbar_track_material = 2131230808;
    public static final int abc_spinner_mtrl_am_alpha = 2131230809;
    public static final int abc_spinner_textfield_background_material = 2131230810;
    public static final int abc_switch_thumb_material = 2131230811;
    public static final int abc_switch_track_mtrl_alpha = 2131230812;
    public static final int abc_tab_indicator_material = 2131230813;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230814;
    public static final int abc_text_cursor_material = 2131230815;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230816;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230817;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230818;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230819;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230820;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230821;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230822;
    public static final int abc_textfield_default_mtrl_alpha = 2131230823;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230824;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230825;
    public static final int abc_textfield_search_material = 2131230826;
    /**
     * The abc_ run ends here at 2131230827, after 86 consecutive values starting at 2131230742.
     * The next field jumps to 2131230830, so ids are not gap-free, and one id must never be
     * computed from another by adding an offset.
     */
    public static final int abc_vector_test = 2131230827;
    public static final int auth_input_dialog_background = 2131230830;
    /**
     * Another gap: 2131230830 above, then 2131230855 here, with btn_checkbox_checked_mtrl
     * following at 2131230856.
     */
    public static final int black_circle_button = 2131230855;
    /**
     * The eight btn_ fields run consecutively from 2131230856 to 2131230863. Each checkbox and
     * radio state is paired with its transition entry in the same run.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230856;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230857;
    public static final int btn_checkbox_unchecked_mtrl = 2131230858;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230859;
    public static final int btn_radio_off_mtrl = 2131230860;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230861;
    public static final int btn_radio_on_mtrl = 2131230862;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230863;
    /**
     * The seven chip_ fields take 2131230865 through 2131230871, one apart, after a skip over
     * 2131230864.
     */
    public static final int chip_input_field = 2131230865;
    public static final int chip_next_button_background = 2131230866;
    public static final int chip_next_button_disable_background = 2131230867;
    public static final int chip_next_button_enable_background = 2131230868;
    public static final int chip_next_button_text_color = 2131230869;
    public static final int chip_reader_explanation_image = 2131230870;
    public static final int chip_reading_dialog_background = 2131230871;
    /**
     * Declared without a value, so it is a blank final that the static initializer must assign
     * exactly once. The compiler rejects the class if that assignment is removed or repeated. It
     * receives 2131230903 there, one below driver_license_read_guidance_image1 (2131230904), which
     * keeps the rising order.
     */
    public static final int driver_license_explanation_first_image;
    public static final int driver_license_read_guidance_image1 = 2131230904;
    public static final int driver_license_read_guidance_image2 = 2131230905;
    public static final int driver_license_read_guidance_image3 = 2131230906;
    /**
     * Blank final set to 2131230911 in the static block, which falls between 2131230906 above and
     * 2131230916 below.
     */
    public static final int explanation_first_device_image;
    public static final int frame_black_background_transparent = 2131230916;
    public static final int frame_white_background_transparent = 2131230917;
    public static final int ic_camera = 2131230933;
    /**
     * Blank final set to 2131230934, directly after ic_camera (2131230933). The three ic_circle
     * fields then resume at 2131230936.
     */
    public static final int ic_caution;
    public static final int ic_circle1 = 2131230936;
    public static final int ic_circle2 = 2131230937;
    public static final int ic_circle3 = 2131230938;
    /**
     * From here to ic_driverslicense_w_hand every field is a blank final. Together they take the
     * consecutive values 2131230950 through 2131230960.
     */
    public static final int ic_diagonal_mask_background;
    /**
     * Each ic_driverslicense side comes as a triple of base, _ok and _on at consecutive values.
     * For example, back is 2131230951, back_ok is 2131230952 and back_on is 2131230953.
     */
    public static final int ic_driverslicense_back;
    public static final int ic_driverslicense_back_ok;
    public static final int ic_driverslicense_back_on;
    public static final int ic_driverslicense_diagonal;
    public static final int ic_driverslicense_diagonal_ok;
    public static final int ic_driverslicense_diagonal_on;
    public static final int ic_driverslicense_front;
    public static final int ic_driverslicense_front_ok;
    public static final int ic_driverslicense_front_on;
    public static final int ic_driverslicense_w_hand;
    /**
     * A literal-initialized constant (2131230962) placed between blank finals. It sits one above
     * ic_driverslicense_w_hand (2131230960 after a skip of 2131230961) and one below
     * ic_facearea_off (2131230963).
     */
    public static final int ic_face_front_ahhh = 2131230962;
    public static final int ic_facearea_off;
    public static final int ic_facearea_ok;
    public static final int ic_facearea_on;
    /**
     * The three ic_icon_scan blank finals get 2131230967 to 2131230969, followed by ic_information
     * at 2131230970.
     */
    public static final int ic_icon_scan_ng;
    public static final int ic_icon_scan_ok;
    public static final int ic_icon_scan_sp;
    public static final int ic_information;
    /**
     * Literal 2131230971, immediately after ic_information. The next run jumps to 2131230992.
     */
    public static final int ic_input_pin_mynumber_image = 2131230971;
    /**
     * The four ic_my_number_ literals hold 2131230992 to 2131230995. The ic_mynumber_ blank finals
     * that follow continue from 2131230996 to 2131231002, so the two groups interleave literal and
     * static-block assignment across one rising sequence.
     */
    public static final int ic_my_number_birthday = 2131230992;
    public static final int ic_my_number_card_input_card_info = 2131230993;
    public static final int ic_my_number_expire_year = 2131230994;
    public static final int ic_my_number_security_code = 2131230995;
    public static final int ic_mynumber_diagonal;
    public static final int ic_mynumber_diagonal_hand;
    public static final int ic_mynumber_diagonal_ok;
    public static final int ic_mynumber_diagonal_on;
    public static final int ic_mynumber_front;
    public static final int ic_mynumber_front_ok;
    public static final int ic_mynumber_front_on;
    /**
     * Three literals, 2131231003 to 2131231005, continue straight on from ic_mynumber_front_on.
     */
    public static final int ic_navi_ok = 2131231003;
    public static final int ic_navigate_before_black_24dp = 2131231004;
    public static final int ic_navigate_before_for_white_background_24dp = 2131231005;
    /**
     * Blank finals 2131231010, 2131231011 and 2131231012 in the order first, second, third.
     */
    public static final int ic_passport_first;
    public static final int ic_passport_second;
    public static final int ic_passport_third;
    /**
     * The residence fields span 2131231018 to 2131231031 and mix both kinds of initialization. The
     * back triple and everything after ic_residence_card_input_card_info are blank finals.
     */
    public static final int ic_residence_back;
    public static final int ic_residence_back_ok;
    public static final int ic_residence_back_on;
    /**
     * The only literal inside the residence run, at 2131231021. The three card_number, card_prefix
     * and card_suffix blank finals take the next values, 2131231022 to 2131231024.
     */
    public static final int ic_residence_card_input_card_info = 2131231021;
    public static final int ic_residence_card_number;
    public static final int ic_residence_card_prefix;
    public static final int ic_residence_card_suffix;
    public static final int ic_residence_diagonal;
    public static final int ic_residence_diagonal_hand;
    public static final int ic_residence_diagonal_ok;
    public static final int ic_residence_diagonal_on;
    public static final int ic_residence_front;
    public static final int ic_residence_front_ok;
    public static final int ic_residence_front_on;
    /**
     * The two ic_visibility blank finals take 2131231041 and 2131231042.
     */
    public static final int ic_visibility_black;
    public static final int ic_visibility_mask_black;
    /**
     * Literals 2131231062 to 2131231064. The blank final my_number_explanation_first_image then
     * receives 2131231065 in the static block.
     */
    public static final int my_number_card_read_guidance_image1 = 2131231062;
    public static final int my_number_card_read_guidance_image2 = 2131231063;
    public static final int my_number_card_read_guidance_image3 = 2131231064;
    public static final int my_number_explanation_first_image;
    public static final int notice_background_round_rect = 2131231086;
    /**
     * The notification_ and notify_ fields run without a break from 2131231087 to 2131231098. This
     * run starts right after notice_background_round_rect (2131231086).
     */
    public static final int notification_action_background = 2131231087;
    public static final int notification_bg = 2131231088;
    public static final int notification_bg_low = 2131231089;
    public static final int notification_bg_low_normal = 2131231090;
    public static final int notification_bg_low_pressed = 2131231091;
    public static final int notification_bg_normal = 2131231092;
    public static final int notification_bg_normal_pressed = 2131231093;
    public static final int notification_icon_background = 2131231094;
    public static final int notification_template_icon_bg = 2131231095;
    public static final int notification_template_icon_low_bg = 2131231096;
    public static final int notification_tile_bg = 2131231097;
    public static final int notify_panel_notification_icon_bg = 2131231098;
    public static final int one_button_dialog_button_background = 2131231100;
    public static final int one_button_dialog_text_background = 2131231101;
    public static final int oval_white = 2131231102;
    public static final int residence_card_capture_guideline = 2131231118;
    /**
     * Blank final at 2131231119, wedged between the literal 2131231118 above and the literals
     * 2131231120 to 2131231122 below.
     */
    public static final int residence_card_explanation_first_image;
    public static final int residence_card_read_guidance_image1 = 2131231120;
    public static final int residence_card_read_guidance_image2 = 2131231121;
    public static final int residence_card_read_guidance_image3 = 2131231122;
    public static final int take_picture_button_background = 2131231129;
    public static final int toast_background_round_rect = 2131231131;
    public static final int tooltip_frame_dark = 2131231132;
    public static final int tooltip_frame_light = 2131231133;
    public static final int two_button_dialog_cancel_button_background = 2131231135;
    public static final int two_button_dialog_ok_button_background = 2131231136;
    /**
     * Last and highest value in the table, 2131231137. A field appended after it would keep the
     * rising order only with a larger number.
     */
    public static final int two_button_dialog_text_background = 2131231137;

    /**
     * Runs once, when the class is first initialized. Reading any field assigned here from another
     * class triggers that initialization. Reading a literal-initialized field does not, because
     * its value was already copied into the reader at compile time.
     */
    static
    {
        // Every field assigned below is not a constant expression to other classes, so none of
        // them can serve as a switch case label. Changing one of these numbers takes effect
        // without recompiling the classes that read it.
        driver_license_explanation_first_image = 2131230903;
        explanation_first_device_image = 2131230911;
        ic_caution = 2131230934;
        ic_diagonal_mask_background = 2131230950;
        // The driverslicense assignments step by one from 2131230951 to 2131230960, in the same
        // order as their declarations above.
        ic_driverslicense_back = 2131230951;
        ic_driverslicense_back_ok = 2131230952;
        ic_driverslicense_back_on = 2131230953;
        ic_driverslicense_diagonal = 2131230954;
        ic_driverslicense_diagonal_ok = 2131230955;
        ic_driverslicense_diagonal_on = 2131230956;
        ic_driverslicense_front = 2131230957;
        ic_driverslicense_front_ok = 2131230958;
        ic_driverslicense_front_on = 2131230959;
        ic_driverslicense_w_hand = 2131230960;
        // Starts at 2131230963 because 2131230962 belongs to the literal ic_face_front_ahhh.
        ic_facearea_off = 2131230963;
        ic_facearea_ok = 2131230964;
        ic_facearea_on = 2131230965;
        // 2131230966 is skipped. The scan values resume at 2131230967 and run into ic_information
        // at 2131230970.
        ic_icon_scan_ng = 2131230967;
        ic_icon_scan_ok = 2131230968;
        ic_icon_scan_sp = 2131230969;
        ic_information = 2131230970;
        // Seven consecutive values, 2131230996 to 2131231002, directly following the literal
        // ic_my_number_security_code (2131230995).
        ic_mynumber_diagonal = 2131230996;
        ic_mynumber_diagonal_hand = 2131230997;
        ic_mynumber_diagonal_ok = 2131230998;
        ic_mynumber_diagonal_on = 2131230999;
        ic_mynumber_front = 2131231000;
        ic_mynumber_front_ok = 2131231001;
        ic_mynumber_front_on = 2131231002;
        ic_passport_first = 2131231010;
        ic_passport_second = 2131231011;
        ic_passport_third = 2131231012;
        ic_residence_back = 2131231018;
        ic_residence_back_ok = 2131231019;
        ic_residence_back_on = 2131231020;
        // Picks up at 2131231022, one past the literal ic_residence_card_input_card_info
        // (2131231021), and continues without a break to ic_residence_front_on (2131231031).
        ic_residence_card_number = 2131231022;
        ic_residence_card_prefix = 2131231023;
        ic_residence_card_suffix = 2131231024;
        ic_residence_diagonal = 2131231025;
        ic_residence_diagonal_hand = 2131231026;
        ic_residence_diagonal_ok = 2131231027;
        ic_residence_diagonal_on = 2131231028;
        ic_residence_front = 2131231029;
        ic_residence_front_ok = 2131231030;
        ic_residence_front_on = 2131231031;
        ic_visibility_black = 2131231041;
        ic_visibility_mask_black = 2131231042;
        my_number_explanation_first_image = 2131231065;
        // The final assignment in the block. Its value 2131231119 fits between the literals
        // residence_card_capture_guideline and residence_card_read_guidance_image1.
        residence_card_explanation_first_image = 2131231119;
    }
}
