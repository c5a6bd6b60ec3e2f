/*
 * Holds four int identifier constants; three are compile-time constants and flc_use_rect_target is
 * assigned in the static block.
 */
package app.resources;

public final class BoolResources {
	public static final int abc_action_bar_embed_tabs=2131034112; 
	public static final int abc_allow_stacked_button_bar=2131034113; 
	public static final int abc_config_actionMenuItemAllCaps=2131034114; 
	public static final int flc_use_rect_target;
	static{
		flc_use_rect_target= 2131034115; 
	}
}
