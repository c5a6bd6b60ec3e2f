/*
 * All the work happens in the constructor. It inflates a custom title layout, marks the dialog
 * non-cancelable, and takes exactly one branch on the reason. That branch sets the title text,
 * sometimes the icon, and either a plain message or an inflated two-line body. Reasons other than
 * the four handled ones fall through to a generic error message.
 */
package feedback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldenia.smma.param.SmmaParams;

import app.resources.DrawableResources;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.session.SessionStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * An error dialog whose title, icon and body are picked from the session status and from params.hasMode
 * checks.
 */
public class EnrollErrorDialog extends androidx.appcompat.app.AlertDialog.Builder {
    public SessionStatus reason;
    public SmmaParams params;

    public EnrollErrorDialog(Context context, SmmaParams params, SessionStatus reason) {
        // Theme 0 lets the builder pick the default alert dialog theme from the context.
        this(context, 0, params, reason);
    }

    public EnrollErrorDialog(Context context, int theme, SmmaParams params, SessionStatus reason) {
        super(context, theme);
        this.params = params;
        this.reason = reason;

        // getContext() returns the builder's themed context, so inflated views pick up the dialog
        // theme.
        Context ctx = getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);

        // Inflated without a parent because the dialog attaches it as the custom title.
        View titleView = inflater.inflate(LayoutResources.view_enroll_error_title, null);

        ImageView iconView = (ImageView) titleView.findViewById(IdResources.title_icon);
        TextView titleText = (TextView) titleView.findViewById(IdResources.title_text);
        setCustomTitle(titleView);
        setCancelable(false);

        // A silence timeout gets a plain message, and the text depends only on the hasMode(2) check.
        if (reason == SessionStatus.SilenceTimedOut) {
            iconView.setImageResource(DrawableResources.error_voice_ic);
            titleText.setText(StringResources.error_voice_title);
            if (params.hasMode(2)) {
                setMessage(StringResources.silence_timeout_facevoice);
            } else {
                setMessage(StringResources.silence_timeout_voice);
            }
        } else if (reason == SessionStatus.TimedOut) {
            // The checks run from 3 down to 1 and the first true one wins; if none holds, the two
            // texts stay as inflated and the icon is left unchanged.
            View parent = inflater.inflate(LayoutResources.view_enroll_error, null);
            TextView text1 = (TextView) parent.findViewById(android.R.id.text1);
            TextView text2 = (TextView) parent.findViewById(android.R.id.text2);
            if (params.hasMode(3)) {
                iconView.setImageResource(DrawableResources.error_facevoice_ic);
                text1.setText(StringResources.suggestion_move_facevoice);
                text2.setText(StringResources.suggestion_make_sure_face_vis);
            } else if (params.hasMode(2)) {
                iconView.setImageResource(DrawableResources.error_ic);
                text1.setText(StringResources.suggestion_move_face);
                text2.setText(StringResources.suggestion_make_sure_face_vis);
            } else if (params.hasMode(1)) {
                iconView.setImageResource(DrawableResources.error_voice_ic);
                text1.setText(StringResources.suggestion_move_voice);
                text2.setText(StringResources.suggestion_clearly_say_voice);
            }
            titleText.setText(StringResources.enrollment_couldnt_be_completed);
            setView(parent);
        } else if (reason == SessionStatus.DiskSpace) {
            // Disk-space and permission failures keep the layout's icon and only change the title.
            titleText.setText(StringResources.bad_error_title);
            setMessage(StringResources.disk_space_error);
        } else if (reason == SessionStatus.Perms) {
            titleText.setText(StringResources.bad_error_title);
            List<String> perms = new ArrayList<>();
            // The camera is listed for mode 2 and the microphone for mode 1. With both, the names
            // are joined with ", " in that order; with neither, the list part is empty.
            if (params.hasMode(2)) {
                perms.add(ctx.getString(StringResources.perms_camera));
            }
            if (params.hasMode(1)) {
                perms.add(ctx.getString(StringResources.perms_mic));
            }
            String title = null;
            try {
                PackageManager pm = ctx.getPackageManager();
                // The app's label names the app in the message, and if the package cannot be found
                // a generic this-app string is used instead.
                title = (String) pm.getApplicationLabel(pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA));
            } catch (PackageManager.NameNotFoundException e) {
                title = ctx.getString(StringResources.this_app);
            }
            // perms_error is formatted with the app name first and the permission list second.
            setMessage(String.format(ctx.getString(StringResources.perms_error),
                    title, org.apache.commons.lang3.StringUtils.join(perms, ", ")));
        } else {
            titleText.setText(StringResources.bad_error_title);
            setMessage(StringResources.misc_error);
        }
    }
}
