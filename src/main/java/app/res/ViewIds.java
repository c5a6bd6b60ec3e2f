/*
 * Supplies a fixed table of named int constants and nothing else: there are no methods, no mutable
 * state and no call order to respect, so every use is a read of one field by name. The names are
 * sorted by character code, and the values rise strictly from the first entry to the last, which
 * makes every value distinct within this table. Each field is a static final int set from a
 * literal, so the compiler copies the number into any class that reads it, and callers depend on
 * the value as well as the name.
 */
package app.res;

/**
 * Every member is static, so readers write ViewIds.name without creating an object, and final on
 * the class means no subclass can be declared. Because each field is a constant expression, it can
 * also serve directly as a case label in a switch statement.
 */
public final class ViewIds {
   /**
    * Smallest value in the table, 2131361810; every later entry is larger, so comparing against
    * this field and the last one bounds every value declared here. Both ends sit below
    * Integer.MAX_VALUE (2147483647), so each literal fits an int without overflow or a change of
    * sign.
    */
   public static final int accessibility_action_clickable_span = 2131361810;
   /**
    * The numbered custom-action entries run from 2131361811 to 2131361842 with no gap: 32 values
    * for the suffixes 0 through 31. They are ordered by the text of the name, not by the number in
    * it.
    */
   public static final int accessibility_custom_action_0 = 2131361811;
   public static final int accessibility_custom_action_1 = 2131361812;
   public static final int accessibility_custom_action_10 = 2131361813;
   public static final int accessibility_custom_action_11 = 2131361814;
   public static final int accessibility_custom_action_12 = 2131361815;
   public static final int accessibility_custom_action_13 = 2131361816;
   public static final int accessibility_custom_action_14 = 2131361817;
   public static final int accessibility_custom_action_15 = 2131361818;
   public static final int accessibility_custom_action_16 = 2131361819;
   public static final int accessibility_custom_action_17 = 2131361820;
   public static final int accessibility_custom_action_18 = 2131361821;
   public static final int accessibility_custom_action_19 = 2131361822;
   /**
    * Text order puts _2 after _19, so _2 is 2131361823, not _1 plus one. Code must read each field
    * by name rather than add an offset: custom_action_0 + 2 gives 2131361813, which is the value
    * of _10.
    */
   public static final int accessibility_custom_action_2 = 2131361823;
   public static final int accessibility_custom_action_20 = 2131361824;
   public static final int accessibility_custom_action_21 = 2131361825;
   public static final int accessibility_custom_action_22 = 2131361826;
   public static final int accessibility_custom_action_23 = 2131361827;
   public static final int accessibility_custom_action_24 = 2131361828;
   public static final int accessibility_custom_action_25 = 2131361829;
   public static final int accessibility_custom_action_26 = 2131361830;
   public static final int accessibility_custom_action_27 = 2131361831;
   public static final int accessibility_custom_action_28 = 2131361832;
   public static final int accessibility_custom_action_29 = 2131361833;
   /**
    * _3 follows _29 for the same reason, and _30 and _31 come right after it before _4, so the
    * entries for 4 to 9 close the run at 2131361842.
    */
   public static final int accessibility_custom_action_3 = 2131361834;
   public static final int accessibility_custom_action_30 = 2131361835;
   public static final int accessibility_custom_action_31 = 2131361836;
   public static final int accessibility_custom_action_4 = 2131361837;
   public static final int accessibility_custom_action_5 = 2131361838;
   public static final int accessibility_custom_action_6 = 2131361839;
   public static final int accessibility_custom_action_7 = 2131361840;
   public static final int accessibility_custom_action_8 = 2131361841;
   public static final int accessibility_custom_action_9 = 2131361842;
   /**
    * A jump from 2131361842 to 2131361846 lies between this entry and the previous one. Values are
    * unique and ascending but not contiguous, so no entry's value can be derived from its
    * neighbour's.
    */
   public static final int action_bar = 2131361846;
   public static final int action_bar_activity_content = 2131361847;
   public static final int action_bar_container = 2131361848;
   public static final int action_bar_root = 2131361849;
   public static final int action_bar_spinner = 2131361850;
   public static final int action_bar_subtitle = 2131361851;
   public static final int action_bar_title = 2131361852;
   public static final int action_container = 2131361853;
   public static final int action_context_bar = 2131361854;
   public static final int action_divider = 2131361855;
   public static final int action_image = 2131361856;
   public static final int action_menu_divider = 2131361857;
   public static final int action_menu_presenter = 2131361858;
   public static final int action_mode_bar = 2131361859;
   public static final int action_mode_bar_stub = 2131361860;
   public static final int action_mode_close_button = 2131361861;
   public static final int action_text = 2131361862;
   public static final int actions = 2131361863;
   public static final int activity_chooser_view_content = 2131361864;
   public static final int add = 2131361865;
   public static final int alertTitle = 2131361868;
   public static final int async = 2131361875;
   public static final int back_button = 2131361886;
   public static final int blocking = 2131361891;
   public static final int bottom = 2131361893;
   public static final int buttonPanel = 2131361920;
   public static final int checkbox = 2131361931;
   public static final int checked = 2131361932;
   /**
    * From here the chip_dialog_ entries take the consecutive values 2131361934 to 2131361946,
    * thirteen in all, one per field in listed order.
    */
   public static final int chip_communicating_view = 2131361934;
   public static final int chip_dialog_day_picker = 2131361935;
   public static final int chip_dialog_image = 2131361936;
   public static final int chip_dialog_input_layout = 2131361937;
   public static final int chip_dialog_input_number = 2131361938;
   public static final int chip_dialog_input_prefix = 2131361939;
   public static final int chip_dialog_input_security_code_edit = 2131361940;
   public static final int chip_dialog_input_security_code_image = 2131361941;
   public static final int chip_dialog_input_suffix = 2131361942;
   public static final int chip_dialog_month_picker = 2131361943;
   public static final int chip_dialog_number_picker = 2131361944;
   public static final int chip_dialog_year_picker = 2131361945;
   public static final int chip_dialog_year_switch_link = 2131361946;
   /**
    * The chip_my_number_, chip_next_, chip_residence_card_ and chip_wa_ entries, together with
    * chronometer, form one unbroken run of thirty values from 2131361948 to 2131361977. It starts
    * two above chip_dialog_year_switch_link, not one.
    */
   public static final int chip_my_number_birthday_day_input_field = 2131361948;
   public static final int chip_my_number_birthday_layout = 2131361949;
   public static final int chip_my_number_birthday_month_input_field = 2131361950;
   public static final int chip_my_number_birthday_year_input_field = 2131361951;
   public static final int chip_my_number_expire_layout = 2131361952;
   public static final int chip_my_number_expire_year_input_field = 2131361953;
   public static final int chip_my_number_explanation_first_view = 2131361954;
   public static final int chip_my_number_input_data_view = 2131361955;
   public static final int chip_my_number_read_guideline_view = 2131361956;
   public static final int chip_my_number_scroll_view = 2131361957;
   public static final int chip_my_number_security_code_input_field = 2131361958;
   public static final int chip_my_number_security_code_layout = 2131361959;
   public static final int chip_next_button_layout_view = 2131361960;
   public static final int chip_next_button_text_view = 2131361961;
   public static final int chip_residence_card_before_alert_dialog_view = 2131361962;
   public static final int chip_residence_card_capture_guideline_view = 2131361963;
   public static final int chip_residence_card_explanation_first_view = 2131361964;
   public static final int chip_residence_card_input_data_view = 2131361965;
   public static final int chip_residence_card_input_layout = 2131361966;
   public static final int chip_residence_card_input_number = 2131361967;
   public static final int chip_residence_card_input_prefix_text = 2131361968;
   public static final int chip_residence_card_input_suffix_text = 2131361969;
   public static final int chip_residence_card_reading_guideline = 2131361970;
   public static final int chip_residence_card_scroll_view = 2131361971;
   public static final int chip_wa_my_number_pin_error_message = 2131361972;
   public static final int chip_wa_my_number_pin_error_title = 2131361973;
   public static final int chip_wa_my_number_pin_forgot_link = 2131361974;
   public static final int chip_wa_my_number_pin_input_field = 2131361975;
   public static final int chip_wa_my_number_pin_input_visibility = 2131361976;
   public static final int chronometer = 2131361977;
   /**
    * A name that extends another sorts right after it, and here each such pair differs by one:
    * content and contentPanel are 2131361989 and 2131361990, then custom and customPanel are
    * 2131361993 and 2131361994.
    */
   public static final int content = 2131361989;
   public static final int contentPanel = 2131361990;
   public static final int custom = 2131361993;
   public static final int customPanel = 2131361994;
   public static final int decor_content_parent = 2131362004;
   public static final int default_activity_button = 2131362005;
   public static final int dialog_background = 2131362016;
   public static final int dialog_button = 2131362017;
   public static final int dialog_input_auth_info_body = 2131362018;
   public static final int dialog_input_auth_info_cancel = 2131362019;
   public static final int dialog_input_auth_info_footer = 2131362020;
   public static final int dialog_input_auth_info_header = 2131362021;
   public static final int dialog_input_auth_info_next = 2131362022;
   public static final int dialog_input_auth_info_title = 2131362023;
   public static final int edit_query = 2131362041;
   public static final int end = 2131362054;
   public static final int expand_activities_button = 2131362060;
   public static final int expanded_menu = 2131362061;
   /**
    * The five face_frame_ fields take 2131362065 to 2131362069 in listed order.
    */
   public static final int face_frame_check_mark_image_view = 2131362065;
   public static final int face_frame_frame_image_view = 2131362066;
   public static final int face_frame_illust_image_view = 2131362067;
   public static final int face_frame_toast_text_view = 2131362068;
   public static final int face_frame_trim_layout = 2131362069;
   public static final int flash_text_view_first = 2131362090;
   public static final int flash_text_view_second = 2131362091;
   public static final int forever = 2131362093;
   public static final int group_divider = 2131362101;
   public static final int home = 2131362110;
   public static final int icon = 2131362114;
   public static final int icon_group = 2131362116;
   public static final int image = 2131362124;
   public static final int info = 2131362139;
   public static final int italic = 2131362144;
   public static final int left = 2131362165;
   public static final int line1 = 2131362172;
   public static final int line3 = 2131362173;
   /**
    * The liquid_ entries take every value from 2131362181 to 2131362223, forty-three fields, so
    * within this run each value is one above the line before. Because values are inlined where
    * they are read, any change to a number here reaches other classes only after they are compiled
    * again.
    */
   public static final int liquid_annotate_text_view = 2131362181;
   public static final int liquid_card_frame_image_view = 2131362182;
   public static final int liquid_card_frame_view = 2131362183;
   public static final int liquid_check_mark_image_view = 2131362184;
   public static final int liquid_chip_driver_license_view = 2131362185;
   public static final int liquid_chip_my_number_card_view = 2131362186;
   public static final int liquid_chip_reading_cancel_button = 2131362187;
   public static final int liquid_chip_reading_dialog_main_text = 2131362188;
   public static final int liquid_chip_reading_dialog_sub_text = 2131362189;
   public static final int liquid_chip_reading_icon_image = 2131362190;
   public static final int liquid_chip_residence_card_view = 2131362191;
   public static final int liquid_container = 2131362192;
   public static final int liquid_diagonal_overlay_view = 2131362193;
   public static final int liquid_document_hand_toast_image_view = 2131362194;
   public static final int liquid_document_hand_toast_text_view = 2131362195;
   public static final int liquid_document_hand_toast_view = 2131362196;
   public static final int liquid_document_notice_text_view = 2131362197;
   public static final int liquid_driver_license_frame_view = 2131362198;
   public static final int liquid_face_frame_notice_text_view = 2131362199;
   public static final int liquid_face_frame_view = 2131362200;
   public static final int liquid_flash_view = 2131362201;
   public static final int liquid_header_view = 2131362202;
   public static final int liquid_layout_document_hand_toast = 2131362203;
   public static final int liquid_next_button = 2131362204;
   public static final int liquid_one_button_error_dialog_message_view = 2131362205;
   public static final int liquid_one_button_error_dialog_ok_button = 2131362206;
   public static final int liquid_one_button_error_dialog_title_view = 2131362207;
   public static final int liquid_overlay_view = 2131362208;
   public static final int liquid_preface_text = 2131362209;
   public static final int liquid_preview_view = 2131362210;
   public static final int liquid_take_picture_button_view = 2131362211;
   public static final int liquid_take_picture_layout = 2131362212;
   public static final int liquid_take_picture_preview_view = 2131362213;
   public static final int liquid_terms_of_use_content_view = 2131362214;
   public static final int liquid_toast_text_view = 2131362215;
   public static final int liquid_trim_layout = 2131362216;
   public static final int liquid_two_button_dialog_button_layout = 2131362217;
   public static final int liquid_two_button_dialog_cancel_button = 2131362218;
   public static final int liquid_two_button_dialog_icon = 2131362219;
   public static final int liquid_two_button_dialog_message_view = 2131362220;
   public static final int liquid_two_button_dialog_ok_button = 2131362221;
   public static final int liquid_two_button_dialog_title_view = 2131362222;
   public static final int liquid_web_view = 2131362223;
   /**
    * listMode (2131362224) sorts after liquid_web_view because s follows q. It sorts before
    * list_item (2131362227) because the uppercase M has a lower character code than the
    * underscore. The same rule places titleDividerNoCustom before title_template further down.
    */
   public static final int listMode = 2131362224;
   public static final int list_item = 2131362227;
   public static final int message = 2131362237;
   public static final int multiply = 2131362269;
   public static final int none = 2131362278;
   public static final int normal = 2131362279;
   public static final int notification_background = 2131362280;
   public static final int notification_main_column = 2131362281;
   public static final int notification_main_column_container = 2131362282;
   public static final int off = 2131362295;
   public static final int on = 2131362298;
   public static final int parentPanel = 2131362307;
   /**
    * progressBar comes before progress_circular and progress_horizontal for the same
    * character-code reason, since B is below the underscore, giving 2131362347, 2131362348 and
    * 2131362349.
    */
   public static final int progressBar = 2131362347;
   public static final int progress_circular = 2131362348;
   public static final int progress_horizontal = 2131362349;
   public static final int radio = 2131362354;
   public static final int right = 2131362365;
   public static final int right_icon = 2131362366;
   public static final int right_side = 2131362367;
   public static final int screen = 2131362374;
   public static final int scrollIndicatorDown = 2131362376;
   public static final int scrollIndicatorUp = 2131362377;
   public static final int scrollView = 2131362378;
   /**
    * The ten search_ fields hold 2131362380 to 2131362389 in listed order, and
    * select_dialog_listview takes the next value, 2131362390.
    */
   public static final int search_badge = 2131362380;
   public static final int search_bar = 2131362381;
   public static final int search_button = 2131362382;
   public static final int search_close_btn = 2131362383;
   public static final int search_edit_frame = 2131362384;
   public static final int search_go_btn = 2131362385;
   public static final int search_mag_icon = 2131362386;
   public static final int search_plate = 2131362387;
   public static final int search_src_text = 2131362388;
   public static final int search_voice_btn = 2131362389;
   public static final int select_dialog_listview = 2131362390;
   public static final int shortcut = 2131362407;
   public static final int spacer = 2131362419;
   public static final int split_action_bar = 2131362421;
   public static final int src_atop = 2131362425;
   public static final int src_in = 2131362426;
   public static final int src_over = 2131362427;
   public static final int start = 2131362429;
   /**
    * In the sub_title_ group the order again follows the characters of the whole name. As a result
    * sub_title_second_text_view (2131362444) lands between the second_second and second_third
    * entries rather than beside sub_title_second_layout.
    */
   public static final int sub_title_first_text_view = 2131362439;
   public static final int sub_title_layout = 2131362440;
   public static final int sub_title_second_first_text_view = 2131362441;
   public static final int sub_title_second_layout = 2131362442;
   public static final int sub_title_second_second_text_view = 2131362443;
   public static final int sub_title_second_text_view = 2131362444;
   public static final int sub_title_second_third_text_view = 2131362445;
   public static final int submenuarrow = 2131362446;
   public static final int submit_area = 2131362447;
   public static final int tabMode = 2131362448;
   /**
    * tabMode and the eight tag_ fields occupy 2131362448 to 2131362456 without a break.
    */
   public static final int tag_accessibility_actions = 2131362449;
   public static final int tag_accessibility_clickable_spans = 2131362450;
   public static final int tag_accessibility_heading = 2131362451;
   public static final int tag_accessibility_pane_title = 2131362452;
   public static final int tag_screen_reader_focusable = 2131362453;
   public static final int tag_transition_group = 2131362454;
   public static final int tag_unhandled_key_event_manager = 2131362455;
   public static final int tag_unhandled_key_listeners = 2131362456;
   public static final int terms_of_use_next_button_layout_view = 2131362462;
   public static final int terms_of_use_next_button_text_view = 2131362463;
   /**
    * text and text2 differ by two (2131362466 and 2131362468), so being next to each other in the
    * list never guarantees a step of exactly one.
    */
   public static final int text = 2131362466;
   public static final int text2 = 2131362468;
   public static final int textSpacerNoButtons = 2131362471;
   public static final int textSpacerNoTitle = 2131362472;
   /**
    * time, title and titleDividerNoCustom are consecutive at 2131362500 to 2131362502, but
    * title_template then jumps to 2131362505.
    */
   public static final int time = 2131362500;
   public static final int title = 2131362501;
   public static final int titleDividerNoCustom = 2131362502;
   public static final int title_template = 2131362505;
   public static final int title_text_view = 2131362507;
   public static final int toolbar_layout = 2131362510;
   public static final int top = 2131362511;
   public static final int topPanel = 2131362512;
   public static final int unchecked = 2131362549;
   public static final int uniform = 2131362550;
   public static final int up = 2131362552;
   /**
    * The three view_animation_ fields take 2131362560 to 2131362562.
    */
   public static final int view_animation_fix_image = 2131362560;
   public static final int view_animation_reading_before_alert = 2131362561;
   public static final int view_animation_translate_image = 2131362562;
   /**
    * The view_chip_ entries form one run of eleven consecutive values, 2131362568 to 2131362578,
    * covering the driver-license, my-number and residence-card names in text order.
    */
   public static final int view_chip_driver_license_chip_driver_license_input_pin_view = 2131362568;
   public static final int view_chip_driver_license_explanation_animation_image_view = 2131362569;
   public static final int view_chip_driver_license_explanation_first_link_text = 2131362570;
   public static final int view_chip_driver_license_explanation_first_view = 2131362571;
   public static final int view_chip_driver_license_read_guideline_view = 2131362572;
   public static final int view_chip_driver_license_scroll_view = 2131362573;
   public static final int view_chip_my_number_explanation_animation_image_view = 2131362574;
   public static final int view_chip_my_number_explanation_first_link_text = 2131362575;
   public static final int view_chip_residence_card_before_alert_dialog_ok_button = 2131362576;
   public static final int view_chip_residence_card_explanation_animation_image_view = 2131362577;
   public static final int view_chip_residence_card_explanation_first_link_text = 2131362578;
   /**
    * Largest value, 2131362615. With 2131361810 at the top, every value here lies in that closed
    * range of 806 numbers, of which the 274 fields in this table use 274.
    */
   public static final int wrap_content = 2131362615;
}
