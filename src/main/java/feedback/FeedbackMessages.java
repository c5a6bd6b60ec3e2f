/*
 * Builds lookup maps from a status code, 0 to 3, to the feedback for face, voice and noise checks,
 * and each call creates a new HashMap. The two color fields are passed as each message's third
 * constructor argument. Changing them before calling a getter therefore changes the values the new
 * messages carry.
 */
package feedback;

import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.resources.StringResources;

import java.util.HashMap;
import java.util.Map;

public class FeedbackMessages {

    public int primaryColorRes = ColorResources.vvutils_primary;
    public int errorColorRes = ColorResources.vvutils_error;
    public FeedbackMessages() {

    }

    public Map<Integer, FeedbackMessage> getFaceMessages() {
        Map<Integer, FeedbackMessage> map = new HashMap<>();
        // Codes 0 and 1 carry no message text (id 0) and the ok icon, differing only in level, 2
        // versus 3. Code 3 uses the error color and level 1, and code 2 the primary color and
        // level 2.
        map.put(0, new FeedbackMessage(0, DrawableResources.ok_ic, primaryColorRes, 2));
        map.put(3, new FeedbackMessage(StringResources.face_dont_see, DrawableResources.error_ic, errorColorRes, 1));
        map.put(2, new FeedbackMessage(StringResources.face_poor, DrawableResources.error_ic, primaryColorRes, 2));
        map.put(1, new FeedbackMessage(0, DrawableResources.ok_ic, primaryColorRes, 3));
        return map;
    }

    public Map<Integer, FeedbackMessage> getVoiceMessages() {
        Map<Integer, FeedbackMessage> map = new HashMap<>();
        map.put(0, new FeedbackMessage(0, DrawableResources.ok_ic, primaryColorRes, 2));
        map.put(3, new FeedbackMessage(StringResources.light_move_to_lit, DrawableResources.error_ic, errorColorRes, 1));
        map.put(2, new FeedbackMessage(StringResources.light_move_to_lit, DrawableResources.error_ic, primaryColorRes, 2));
        map.put(1, new FeedbackMessage(0, DrawableResources.ok_ic, primaryColorRes, 3));
        return map;
    }

    public Map<Integer, FeedbackMessage> getNoiseMessages() {
        Map<Integer, FeedbackMessage> map = new HashMap<>();
        map.put(0, new FeedbackMessage(0, DrawableResources.ok_ic, primaryColorRes, 2));
        map.put(3, new FeedbackMessage(StringResources.noise_move_to_quiter, DrawableResources.error_ic, errorColorRes, 1));
        map.put(2, new FeedbackMessage(StringResources.noise_speak_louder, DrawableResources.error_ic, primaryColorRes, 2));
        map.put(1, new FeedbackMessage(0, DrawableResources.ok_ic, primaryColorRes, 3));
        return map;
    }

}
