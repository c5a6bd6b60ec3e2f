/*
 * Holds named int identifiers for code elsewhere to use in place of raw numbers; nothing here runs
 * except the static initializer. Most constants are set where declared, which makes them
 * compile-time constants that the Java compiler copies into each class reading them, so changing
 * one means recompiling those readers. The others are blank finals given their values in the
 * static block at the end; reading one of those is an ordinary field access that first initializes
 * this class. Values strictly rise down the list, from 2131230742 to 2131231138, so no two names
 * share a value and none collides with the other resource classes here.
 */
package app.resources;

/**
 * Final so it cannot be subclassed; its members are all static int constants read through the
 * class name.
 */
public final class DrawableResources {
	/**
	 * First and lowest value of this class; the entries below follow in ascending order.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha=2131230742; 
	public static final int abc_action_bar_item_background_material=2131230743; 
	public static final int abc_btn_borderless_material=2131230744; 
	public static final int abc_btn_check_material=2131230745; 
	/**
	 * Skips 2131230746: abc_btn_check_material is 2131230745 and this is 2131230747, so ids are
	 * not contiguous and must be looked up by name rather than by adding an offset to a neighbour.
	 */
	public static final int abc_btn_check_to_on_mtrl_000=2131230747; 
	public static final int abc_btn_check_to_on_mtrl_015=2131230748; 
	public static final int abc_btn_colored_material=2131230749; 
	public static final int abc_btn_default_mtrl_shape=2131230750; 
	public static final int abc_btn_radio_material=2131230751; 
	/**
	 * Another gap: abc_btn_radio_material is 2131230751 and this is 2131230753, so 2131230752 is
	 * skipped.
	 */
	public static final int abc_btn_radio_to_on_mtrl_000=2131230753; 
	public static final int abc_btn_radio_to_on_mtrl_015=2131230754; 
	public static final int abc_btn_switch_to_on_mtrl_00001=2131230755; 
	public static final int abc_btn_switch_to_on_mtrl_00012=2131230756; 
	public static final int abc_cab_background_internal_bg=2131230757; 
	public static final int abc_cab_background_top_material=2131230758; 
	public static final int abc_cab_background_top_mtrl_alpha=2131230759; 
	public static final int abc_control_background_material=2131230760; 
	public static final int abc_dialog_material_background=2131230761; 
	public static final int abc_edit_text_material=2131230762; 
	public static final int abc_ic_ab_back_material=2131230763; 
	public static final int abc_ic_arrow_drop_right_black_24dp=2131230764; 
	public static final int abc_ic_clear_material=2131230765; 
	public static final int abc_ic_commit_search_api_mtrl_alpha=2131230766; 
	public static final int abc_ic_go_search_api_material=2131230767; 
	public static final int abc_ic_menu_copy_mtrl_am_alpha=2131230768; 
	public static final int abc_ic_menu_cut_mtrl_alpha=2131230769; 
	public static final int abc_ic_menu_overflow_material=2131230770; 
	public static final int abc_ic_menu_paste_mtrl_am_alpha=2131230771; 
	public static final int abc_ic_menu_selectall_mtrl_alpha=2131230772; 
	public static final int abc_ic_menu_share_mtrl_alpha=2131230773; 
	public static final int abc_ic_search_api_material=2131230774; 
	public static final int abc_ic_star_black_16dp=2131230775; 
	public static final int abc_ic_star_black_36dp=2131230776; 
	public static final int abc_ic_star_black_48dp=2131230777; 
	public static final int abc_ic_star_half_black_16dp=2131230778; 
	public static final int abc_ic_star_half_black_36dp=2131230779; 
	public static final int abc_ic_star_half_black_48dp=2131230780; 
	public static final int abc_ic_voice_search_api_material=2131230781; 
	public static final int abc_item_background_holo_dark=2131230782; 
	public static final int abc_item_background_holo_light=2131230783;

	/**
	 * Resumes at 2131230785 after abc_item_background_holo_light at 2131230783; 2131230784 belongs
	 * to no constant in this class.
	 */
	public static final int abc_list_divider_mtrl_alpha=2131230785; 
	public static final int abc_list_focused_holo=2131230786; 
	public static final int abc_list_longpressed_holo=2131230787; 
	public static final int abc_list_pressed_holo_dark=2131230788; 
	public static final int abc_list_pressed_holo_light=2131230789; 
	public static final int abc_list_selector_background_transition_holo_dark=2131230790; 
	public static final int abc_list_selector_background_transition_holo_light=2131230791; 
	public static final int abc_list_selector_disabled_holo_dark=2131230792; 
	public static final int abc_list_selector_disabled_holo_light=2131230793; 
	public static final int abc_list_selector_holo_dark=2131230794; 
	public static final int abc_list_selector_holo_light=2131230795; 
	public static final int abc_menu_hardkey_panel_mtrl_mult=2131230796; 
	public static final int abc_popup_background_mtrl_mult=2131230797; 
	public static final int abc_ratingbar_indicator_material=2131230798; 
	public static final int abc_ratingbar_material=2131230799; 
	public static final int abc_ratingbar_small_material=2131230800; 
	public static final int abc_scrubber_control_off_mtrl_alpha=2131230801; 
	public static final int abc_scrubber_control_to_pressed_mtrl_000=2131230802; 
	public static final int abc_scrubber_control_to_pressed_mtrl_005=2131230803; 
	public static final int abc_scrubber_primary_mtrl_alpha=2131230804; 
	public static final int abc_scrubber_track_mtrl_alpha=2131230805; 
	public static final int abc_seekbar_thumb_material=2131230806; 
	public static final int abc_seekbar_tick_mark_material=2131230807; 
	public static final int abc_seekbar_track_material=2131230808; 
	public static final int abc_spinner_mtrl_am_alpha=2131230809; 
	public static final int abc_spinner_textfield_background_material=2131230810; 
	public static final int abc_switch_thumb_material=2131230811; 
	public static final int abc_switch_track_mtrl_alpha=2131230812; 
	public static final int abc_tab_indicator_material=2131230813; 
	public static final int abc_tab_indicator_mtrl_alpha=2131230814; 
	public static final int abc_text_cursor_material=2131230815; 
	public static final int abc_text_select_handle_left_mtrl_dark=2131230816; 
	public static final int abc_text_select_handle_left_mtrl_light=2131230817; 
	public static final int abc_text_select_handle_middle_mtrl_dark=2131230818; 
	public static final int abc_text_select_handle_middle_mtrl_light=2131230819; 
	public static final int abc_text_select_handle_right_mtrl_dark=2131230820; 
	public static final int abc_text_select_handle_right_mtrl_light=2131230821; 
	public static final int abc_textfield_activated_mtrl_alpha=2131230822; 
	public static final int abc_textfield_default_mtrl_alpha=2131230823; 
	public static final int abc_textfield_search_activated_mtrl_alpha=2131230824; 
	public static final int abc_textfield_search_default_mtrl_alpha=2131230825; 
	public static final int abc_textfield_search_material=2131230826; 
	public static final int abc_vector_test=2131230827; 
	/**
	 * First entry after the abc_ names; the values follow the names' order, so this comes right
	 * after abc_vector_test at 2131230827.
	 */
	public static final int accept_ic=2131230828; 
	public static final int arrow_bullet=2131230829; 
	public static final int auth_logo_ic=2131230831; 
	public static final int avd_hide_password=2131230832; 
	public static final int avd_show_password=2131230833; 
	/**
	 * Blank final: declared without a value and set in the static block, so it is not a
	 * compile-time constant and cannot serve as a switch case label; any new blank final must be
	 * assigned there exactly once or the class will not compile.
	 */
	public static final int conv_mode_ic_small;
	public static final int design_bottom_navigation_item_background=2131230894; 
	public static final int design_fab_background=2131230895; 
	public static final int design_ic_visibility=2131230896; 
	public static final int design_ic_visibility_off=2131230897; 
	public static final int design_password_eye=2131230898; 
	public static final int design_snackbar_background=2131230899; 
	/**
	 * Starts a run of seven blank finals, all assigned in the static block, holding 2131230907
	 * through 2131230914 with 2131230911 held by no constant here.
	 */
	public static final int empty_preview_face;
	public static final int error_facevoice_ic;
	public static final int error_ic;
	public static final int error_voice_ic;
	public static final int face_and_voice_ic;
	public static final int face_ic;
	public static final int face_or_voice_ic;
	/**
	 * Back to a value set at its declaration, 2131230915, just above face_or_voice_ic at
	 * 2131230914.
	 */
	public static final int feedback_bar=2131230915; 
	public static final int hide_ic=2131230920; 
	public static final int ic_brightnes_meter=2131230931; 
	public static final int ic_chevron_right_white_24dp=2131230935; 
	/**
	 * Jumps from 2131230935 to 2131231032, the widest gap in this class.
	 */
	public static final int ic_sound_meter=2131231032; 
	public static final int navigation_empty_icon=2131231066; 
	public static final int notification_action_background=2131231087; 
	public static final int notification_bg=2131231088; 
	public static final int notification_bg_low=2131231089; 
	public static final int notification_bg_low_normal=2131231090; 
	public static final int notification_bg_low_pressed=2131231091; 
	public static final int notification_bg_normal=2131231092; 
	public static final int notification_bg_normal_pressed=2131231093; 
	public static final int notification_icon_background=2131231094; 
	public static final int notification_template_icon_bg=2131231095; 
	public static final int notification_template_icon_low_bg=2131231096; 
	public static final int notification_tile_bg=2131231097; 
	public static final int notify_panel_notification_icon_bg=2131231098; 
	/**
	 * Blank final assigned 2131231099 in the static block, one above
	 * notify_panel_notification_icon_bg.
	 */
	public static final int ok_ic;
	public static final int password_ic=2131231103; 
	public static final int pattern_ic=2131231104; 
	public static final int phrase_icon=2131231105; 
	public static final int phrase_icon_off=2131231106; 
	public static final int phrase_icon_on=2131231107; 
	public static final int pin_ic=2131231110; 	
	public static final int show_ic=2131231128; 
	public static final int tooltip_frame_dark=2131231132; 
	public static final int tooltip_frame_light=2131231133;
	/**
	 * This and voice_ic are the last two blank finals; voice_ic, at 2131231138, is the largest
	 * value in the class.
	 */
	public static final int truly_sec_ic_small;
	public static final int voice_ic;
	static {
		// Runs once, when the class is initialized and before any blank final in it can be read;
		// each blank final above is assigned here exactly once, in declaration order.
		conv_mode_ic_small= 2131230893; 
		empty_preview_face= 2131230907; 
		error_facevoice_ic= 2131230908; 
		error_ic= 2131230909; 
		error_voice_ic= 2131230910; 
		face_and_voice_ic= 2131230912; 
		face_ic= 2131230913; 
		face_or_voice_ic= 2131230914; 
		ok_ic= 2131231099; 
		truly_sec_ic_small= 2131231134; 
		// Largest value in the class; the range 2131230742 to 2131231138 stays clear of the ids in
		// IdResources and StringResources.
		voice_ic= 2131231138;
	}
}
