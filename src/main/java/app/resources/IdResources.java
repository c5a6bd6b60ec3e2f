/*
 * Holds named int identifiers for code elsewhere to use instead of raw numbers; the class has no
 * behavior beyond its static initializer. Names set where declared are compile-time constants,
 * inlined by the Java compiler into each class that reads them, while the blank finals are filled
 * in by the static block at the end, so reading one first initializes this class and fetches the
 * value at run time. Values strictly increase down the list, from 2131361845 to 2131362615, so
 * each name has its own value, and the whole range sits between those of DrawableResources and
 * StringResources.
 */
package app.resources;

/**
 * Final class whose members are all static int constants, referred to by class name.
 */
public final class IdResources {
	/**
	 * Lowest value in the class; names are in character-code order and the values climb in step
	 * with them.
	 */
	public static final int action0=2131361845; 
	public static final int action_bar=2131361846; 
	public static final int action_bar_activity_content=2131361847; 
	public static final int action_bar_container=2131361848; 
	public static final int action_bar_root=2131361849; 
	public static final int action_bar_spinner=2131361850; 
	public static final int action_bar_subtitle=2131361851; 
	public static final int action_bar_title=2131361852; 
	public static final int action_container=2131361853; 
	public static final int action_context_bar=2131361854; 
	public static final int action_divider=2131361855; 
	public static final int action_image=2131361856; 
	public static final int action_menu_divider=2131361857; 
	public static final int action_menu_presenter=2131361858; 
	public static final int action_mode_bar=2131361859; 
	public static final int action_mode_bar_stub=2131361860; 
	public static final int action_mode_close_button=2131361861; 
	public static final int action_text=2131361862; 
	public static final int actions=2131361863; 
	public static final int activity_chooser_view_content=2131361864; 
	public static final int add=2131361865; 
	public static final int alertTitle=2131361868; 
	public static final int async=2131361875; 
	public static final int auth_logo_icon=2131361877; 
	/**
	 * These three blank finals, like every declaration here without an initializer, get their
	 * values in the static block; they fill 2131361878 to 2131361880, between auth_logo_icon at
	 * 2131361877 and auto at 2131361881.
	 */
	public static final int auth_type_bar ;
	public static final int auth_type_icon ;
	public static final int auth_type_mini_icon ;
	public static final int auto=2131361881; 
	/**
	 * Blank final set to 2131361885; 2131361882 to 2131361884 belong to no name in this class.
	 */
	public static final int avfeedback;
	public static final int blocking=2131361891; 
	public static final int bottom=2131361893; 
	/**
	 * Leaps from bottom at 2131361893 to 2131361920; values are sparse, so no id can be derived by
	 * offsetting another.
	 */
	public static final int buttonPanel=2131361920; 
	public static final int camera_view;
	public static final int cancel_action=2131361923; 
	public static final int center=2131361925; 
	public static final int checkbox=2131361931; 
	public static final int chronometer=2131361977; 
	public static final int container=2131361988; 
	public static final int contentPanel=2131361990; 
	public static final int coordinator=2131361991; 
	public static final int custom=2131361993; 
	public static final int customPanel=2131361994; 
	public static final int decor_content_parent=2131362004; 
	public static final int default_activity_button=2131362005; 
	public static final int design_bottom_sheet=2131362007; 
	public static final int design_menu_item_action_area=2131362008; 
	public static final int design_menu_item_action_area_stub=2131362009; 
	public static final int design_menu_item_text=2131362010; 
	public static final int design_navigation_view=2131362011; 
	public static final int edit_query=2131362041; 
	public static final int end=2131362054; 
	public static final int end_padder=2131362055; 
	public static final int enroll_phrases=2131362056; 
	public static final int expand_activities_button=2131362060; 
	public static final int expanded_menu=2131362061;  
	/**
	 * Starts a run of five blank finals, 2131362062 to 2131362064 and then 2131362072 and
	 * 2131362073, all set in the static block.
	 */
	public static final int external_authenticator_btn;
	public static final int face_challenge_frame;
	public static final int face_frame;
	public static final int feedback_error_icon;
	public static final int feedback_error_msg;
	/**
	 * Set at its declaration to 2131362074, directly after feedback_error_msg at 2131362073, so
	 * initialized and blank-final names interleave within one numbering.
	 */
	public static final int feedback_top_bar =2131362074; 
	public static final int fill=2131362075; 
	public static final int fixed=2131362089; 
	public static final int forever=2131362093; 
	public static final int ghost_view=2131362095; 
	public static final int home=2131362110; 
	public static final int icon=2131362114; 
	public static final int icon_group=2131362116; 
	public static final int icon_parent=2131362118; 
	public static final int icon_space=2131362119; 
	public static final int image=2131362124; 
	public static final int info=2131362139; 
	/**
	 * Blank final holding 2131362140, one above info.
	 */
	public static final int instructions ;
	public static final int italic=2131362144; 
	public static final int item_touch_helper_previous_elevation=2131362149; 
	public static final int largeLabel=2131362159;
	public static final int left=2131362165; 
	/**
	 * Four blank finals, 2131362167 to 2131362170; the static block assigns them in this same
	 * order.
	 */
	public static final int light_icon ;
	public static final int light_indicator_icon;
	public static final int light_indicator_pb;
	public static final int light_status_icon;
	public static final int line1=2131362172; 
	public static final int line3=2131362173; 
	/**
	 * listMode at 2131362224 precedes list_item at 2131362227 because the capital M has a lower
	 * character code than the underscore, which matches the order of the values.
	 */
	public static final int listMode=2131362224; 
	public static final int list_item=2131362227; 
	public static final int masked=2131362234; 
	public static final int media_actions=2131362235; 
	public static final int message=2131362237; 
	public static final int mini=2131362239; 
	public static final int multiply=2131362269; 
	public static final int navigation_header_container=2131362270; 
	/**
	 * Blank finals 2131362274 through 2131362277, followed directly by none at 2131362278.
	 */
	public static final int noise_icon ;
	public static final int noise_indicator_icon ;
	public static final int noise_indicator_pb;
	public static final int noise_status_icon ;
	public static final int none=2131362278; 
	public static final int normal=2131362279; 
	public static final int notification_background=2131362280; 
	public static final int notification_main_column=2131362281; 
	public static final int notification_main_column_container=2131362282; 
	/**
	 * Blank final 2131362302, placed between notification_main_column_container at 2131362282 and
	 * parallax at 2131362305.
	 */
	public static final int overlay ;
	public static final int parallax=2131362305; 
	public static final int parentPanel=2131362307; 
	public static final int parent_matrix=2131362309; 
	/**
	 * Four blank finals, 2131362315 to 2131362318, all assigned in the static block.
	 */
	public static final int phrase_icon1 ;
	public static final int phrase_icon2 ;
	public static final int phrase_icon3 ;
	public static final int phrase_icon_parent ;
	public static final int pin=2131362322; 
	public static final int progress_circular=2131362348; 
	public static final int progress_horizontal=2131362349; 
	/**
	 * Blank finals 2131362350 to 2131362352, immediately after progress_horizontal at 2131362349.
	 */
	public static final int prompt_container ;
	public static final int prompt_lead ;
	public static final int prompt_text ;
	public static final int radio=2131362354; 
	public static final int recognizer_fragment ;
	public static final int right=2131362365; 
	public static final int right_icon=2131362366; 
	public static final int right_side=2131362367; 
	public static final int save_non_transition_alpha=2131362370; 
	public static final int screen=2131362374; 
	public static final int scrollIndicatorDown=2131362376; 
	public static final int scrollIndicatorUp=2131362377; 
	public static final int scrollView=2131362378; 
	public static final int scrollable=2131362379; 
	public static final int search_badge=2131362380; 
	public static final int search_bar=2131362381; 
	public static final int search_button=2131362382; 
	public static final int search_close_btn=2131362383; 
	public static final int search_edit_frame=2131362384; 
	public static final int search_go_btn=2131362385; 
	public static final int search_mag_icon=2131362386; 
	public static final int search_plate=2131362387; 
	public static final int search_src_text=2131362388; 
	public static final int search_voice_btn=2131362389; 
	public static final int select_dialog_listview=2131362390;
	public static final int shortcut=2131362407; 
	public static final int smallLabel=2131362414; 
	public static final int snackbar_action=2131362415; 
	public static final int snackbar_text=2131362416; 
	public static final int spacer=2131362419; 
	public static final int split_action_bar=2131362421; 
	public static final int src_atop=2131362425; 
	public static final int src_in=2131362426; 
	public static final int src_over=2131362427; 
	public static final int start=2131362429; 
	/**
	 * Blank final 2131362432, between start at 2131362429 and status_bar_latest_event_content at
	 * 2131362435.
	 */
	public static final int start_btn;
	public static final int status_bar_latest_event_content=2131362435; 
	public static final int submenuarrow=2131362446; 
	public static final int submit_area=2131362447; 
	public static final int tabMode=2131362448; 
	public static final int tag_transition_group=2131362454; 
	public static final int target_ico ;
	public static final int text=2131362466; 
	public static final int text1_parent=2131362467; 
	public static final int text2=2131362468; 
	public static final int text2_parent=2131362469; 
	public static final int textSpacerNoButtons=2131362471; 
	public static final int textSpacerNoTitle=2131362472;
	public static final int textinput_counter=2131362491; 
	public static final int textinput_error=2131362492; 
	public static final int time=2131362500; 
	public static final int title=2131362501; 
	public static final int titleDividerNoCustom=2131362502; 
	/**
	 * title_icon and title_text are blank finals on either side of the initialized title_template:
	 * 2131362503, 2131362505 and 2131362506.
	 */
	public static final int title_icon ;
	public static final int title_template=2131362505; 
	public static final int title_text  ;
	public static final int top=2131362511; 
	public static final int topPanel=2131362512; 
	public static final int touch_outside=2131362514; 
	public static final int transition_current_scene=2131362519; 
	public static final int transition_layout_save=2131362520; 
	public static final int transition_position=2131362521; 
	public static final int transition_scene_layoutid_cache=2131362522; 
	public static final int transition_transform=2131362523; 
	public static final int uniform=2131362550; 
	public static final int up=2131362552; 
	public static final int view_offset_helper=2131362597; 
	public static final int visible=2131362610;
	/**
	 * Blank final 2131362611, one above visible; wrap_content below, at 2131362615, is the largest
	 * value in the class.
	 */
	public static final int vui_meter ;
	public static final int wrap_content=2131362615; 
			   
	static {
		// Runs once at class initialization and assigns every blank final above exactly once, in
		// declaration order; the compiler rejects the class if any is missed or assigned twice.
		auth_type_bar = 2131361878; 
		auth_type_icon = 2131361879; 
		auth_type_mini_icon = 2131361880;
		avfeedback = 2131361885;
		camera_view = 2131361922;
		external_authenticator_btn = 2131362062;
		face_challenge_frame = 2131362063;
		face_frame = 2131362064;
		feedback_error_icon = 2131362072;
		feedback_error_msg = 2131362073;
		instructions = 2131362140;
		light_icon = 2131362167;
		light_indicator_icon = 2131362168;
		light_indicator_pb = 2131362169;
		light_status_icon = 2131362170;
		noise_icon = 2131362274;
		noise_indicator_icon = 2131362275;
		noise_indicator_pb = 2131362276;
		noise_status_icon = 2131362277;
		overlay = 2131362302;
		phrase_icon1 = 2131362315; 
		phrase_icon2 = 2131362316; 
		phrase_icon3 = 2131362317; 
		phrase_icon_parent = 2131362318;
		prompt_container = 2131362350;
		prompt_lead = 2131362351;
		prompt_text = 2131362352;
		recognizer_fragment = 2131362358;
		start_btn = 2131362432; 
		target_ico = 2131362457;
		title_icon = 2131362503; 
		title_text = 2131362506; 
		// Last assignment; once the block finishes, all 33 blank finals hold their values.
		vui_meter = 2131362611;
	}
}
