package app.resources;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Color ids of the face / voice recognizer screens, taken from the generated R.
 */
public final class ColorResources {
    public static final int flc_target = R.color.flc_target;
    public static final int flc_target_hit = R.color.flc_target_hit;
    public static final int flc_target_neutral = R.color.flc_target_neutral;
    public static final int prompt_lead = R.color.prompt_lead;
    public static final int vvutils_error = R.color.vvutils_error;
    public static final int vvutils_primary = R.color.vvutils_primary;
    public static final int vvutils_truly_secure = R.color.vvutils_truly_secure;

    private ColorResources() {
    }
}
