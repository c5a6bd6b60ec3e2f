/*
 * Holds named int identifiers for code elsewhere to use in place of raw numbers. Entries set where
 * declared are compile-time constants copied into their readers at compile time; the rest are
 * blank finals given values by the static block, so reading one is a run-time field access that
 * first initializes the class. Values strictly rise down the list, from 2131820546 to 2131821501,
 * so no two names share one, and the range lies above those of the other resource classes here.
 */
package app.resources;

/**
 * Final class of static int constants only, referred to by class name.
 */
public final class StringResources {
	public static final int abc_action_bar_home_description=2131820546; 
	public static final int abc_action_bar_up_description=2131820547; 
	public static final int abc_action_menu_overflow_description=2131820548; 
	public static final int abc_action_mode_done=2131820549; 
	public static final int abc_activity_chooser_view_see_all=2131820550; 
	public static final int abc_activitychooserview_choose_application=2131820551; 
	public static final int abc_capital_off=2131820552; 
	public static final int abc_capital_on=2131820553; 
	/**
	 * Jumps from abc_capital_on at 2131820553 to 2131820564; the ten values between belong to no
	 * name in this class.
	 */
	public static final int abc_search_hint=2131820564; 
	public static final int abc_searchview_description_clear=2131820565; 
	public static final int abc_searchview_description_query=2131820566; 
	public static final int abc_searchview_description_search=2131820567; 
	public static final int abc_searchview_description_submit=2131820568; 
	public static final int abc_searchview_description_voice=2131820569; 
	public static final int abc_shareactionprovider_share_with=2131820570; 
	public static final int abc_shareactionprovider_share_with_application=2131820571; 
	public static final int abc_toolbar_collapse_description=2131820572; 
	/**
	 * Blank final 2131820600, one below appbar_scrolling_view_behavior; like every uninitialized
	 * declaration here it is assigned in the static block and cannot be a switch case label.
	 */
	public static final int app_settings;
	public static final int appbar_scrolling_view_behavior=2131820601; 
	public static final int audio_record_error ;
	public static final int authenticator_activity_title=2131820615; 
	public static final int autoregeneration_msg=2131820616; 
	public static final int autoregeneration_title=2131820617; 
	public static final int aws_bucket_name=2131820618; 
	public static final int aws_identity_pool=2131820619; 
	public static final int bad_error_title ;
	public static final int bottom_sheet_behavior=2131820621; 
	public static final int camera_audio_error ;
	public static final int camera_error ;
	public static final int character_counter_pattern=2131820642; 
	public static final int datautils_version=2131820726; 
	public static final int dialog_retry ;
	public static final int disk_space_error ;
	/**
	 * Starts a run of seven blank finals, 2131820758 to 2131820764, followed by error_voice_title
	 * at 2131820766.
	 */
	public static final int empty_string ;
	public static final int enroll_combo_instructions ;
	public static final int enroll_face_instructions ;
	public static final int enroll_saving_msg ;
	public static final int enroll_voice_instructions ;
	public static final int enroller_activity_title ;
	public static final int enrollment_couldnt_be_completed ;
	public static final int error_voice_title ;
	public static final int face_dont_see ;
	public static final int face_enrolling_prompt ;
	public static final int face_only_enroll_command_1 ;
	public static final int face_only_enroll_command_2 ;
	public static final int face_poor ;
	public static final int flc_align_nose ;
	/**
	 * Set at declaration to 2131820845, between the blank finals flc_align_nose at 2131820844 and
	 * flc_follow_prompts at 2131820846, so both kinds of declaration share one numbering.
	 */
	public static final int flc_fail=2131820845; 
	public static final int flc_follow_prompts ;
	public static final int flc_success ;
	public static final int light_move_to_lit ;
	public static final int misc_error ;
	public static final int noise_move_to_quiter ;
	public static final int noise_speak_louder ;
	public static final int password_toggle_content_description=2131821279; 
	public static final int path_password_eye=2131821280; 
	public static final int path_password_eye_mask_strike_through=2131821281; 
	public static final int path_password_eye_mask_visible=2131821282; 
	public static final int path_password_strike_through=2131821283; 
	/**
	 * Blank finals 2131821284 to 2131821286, right after path_password_strike_through at
	 * 2131821283.
	 */
	public static final int perms_camera ;
	public static final int perms_error ;
	public static final int perms_mic ;
	public static final int prompt_repeat ;
	public static final int prompt_repeat_full ;
	public static final int prompt_say ;
	public static final int prompt_say_full ;
	public static final int search_menu_title=2131821383; 
	public static final int silence_timeout_facevoice ;
	public static final int silence_timeout_voice ;
	public static final int status_bar_notification_info_overflow=2131821432; 
	public static final int suggestion_clearly_say_voice ;
	public static final int suggestion_make_sure_face_vis ;
	public static final int suggestion_move_face ;
	public static final int suggestion_move_facevoice ;
	public static final int suggestion_move_voice ;
	public static final int this_app ;
	/**
	 * Largest value in the class, set where declared.
	 */
	public static final int vvutils_version=2131821501;
	
	static {
		// Runs once when the class is initialized and assigns every blank final above exactly
		// once, in declaration order; a blank final left out here would stop the class from
		// compiling.
		app_settings = 2131820600; 
		audio_record_error = 2131820611; 
		bad_error_title = 2131820620; 
		camera_audio_error = 2131820631; 
		camera_error = 2131820632; 
		dialog_retry = 2131820731; 
		disk_space_error = 2131820732;
		empty_string = 2131820758; 
		enroll_combo_instructions = 2131820759; 
		enroll_face_instructions = 2131820760; 
		enroll_saving_msg = 2131820761; 
		enroll_voice_instructions = 2131820762; 
		enroller_activity_title = 2131820763; 
		enrollment_couldnt_be_completed = 2131820764; 
		error_voice_title = 2131820766; 
		face_dont_see = 2131820772; 
		face_enrolling_prompt = 2131820773; 
		face_only_enroll_command_1 = 2131820780;
		face_only_enroll_command_2 = 2131820781; 
		face_poor = 2131820785; 
		flc_align_nose = 2131820844; 
		flc_follow_prompts = 2131820846; 
		flc_success = 2131820847; 
		light_move_to_lit = 2131820974; 
		misc_error = 2131821111;
		noise_move_to_quiter = 2131821262; 
		noise_speak_louder = 2131821263; 
		perms_camera = 2131821284; 
		perms_error = 2131821285; 
		perms_mic =2131821286;
		prompt_repeat = 2131821288; 
		prompt_repeat_full = 2131821289; 
		prompt_say = 2131821290; 
		prompt_say_full = 2131821291; 
		silence_timeout_facevoice = 2131821426; 
		silence_timeout_voice = 2131821427; 
		suggestion_clearly_say_voice = 2131821439; 
		suggestion_make_sure_face_vis = 2131821440; 
		suggestion_move_face = 2131821441; 
		suggestion_move_facevoice = 2131821442; 
		suggestion_move_voice = 2131821443; 
		// Final assignment, 2131821468; vvutils_version, at 2131821501, is the only declaration
		// after this_app and is set where declared.
		this_app = 2131821468; 			
	}

}
