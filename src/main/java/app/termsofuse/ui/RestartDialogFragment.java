/*
 * Shows a two-button dialog after a recoverable error and reports the user's choice to a listener
 * along with the restart type. The positive button asks for a retry. The negative button and
 * dismissal both ask for a restart. The restart type is read by enum name from the arguments and
 * sets the title, message, icon, button labels and link type. onCreateDialog then hides the cancel
 * button when there is no negative label. It makes the dialog cancelable only for the first
 * restart type.
 */
package app.termsofuse.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.document.capture.LinkClickSpan;
import app.document.capture.TwoButtonDialogFragment;
import app.res.ViewIds;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestartDialogFragment extends TwoButtonDialogFragment {

    public RestartType restartType;
    public RestartDialogListener listener;
    public DialogLinkType linkType;

    public interface RestartDialogListener {
        void onRetryRequested(RestartType restartType);

        void onRestartRequested(RestartType restartType);
    }

    @Override
    public void onPositive() {
        listener.onRetryRequested(restartType);
    }

    @Override
    public void onNegative() {
        listener.onRestartRequested(restartType);
    }

    @Override
    public void onDismissed() {
        listener.onRestartRequested(restartType);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener lookup matches the fatal dialog: the host activity first, then the first
        // fragment of the manager, and otherwise IllegalArgumentException.
        if (context instanceof RestartDialogListener) {
            listener = (RestartDialogListener) context;
        } else {
            androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = null;
            List<Fragment> fragments = fragmentManager != null ? fragmentManager.getFragments() : null;
            if (fragments != null) {
                fragment = fragments.get(0);
            }
            if (fragment instanceof RestartDialogListener) {
                listener = (RestartDialogListener) fragment;
            } else {
                throw new IllegalArgumentException("not implementation: termsofuse.ui.TermsOfUseRestartDialogFragment");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            restartType = RestartType.valueOf(args.getString("name"));
            titleRes = restartType.titleRes;
            messageRes = restartType.messageRes;
            okRes = restartType.positiveLabelRes;
            iconRes = restartType.iconRes;
            cancelRes = restartType.negativeLabelRes;
            linkType = restartType.linkType;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only the constant at ordinal 0, NETWORK_ERROR_INIT, can be cancelled by back or an
        // outside touch; the other types must be answered with a button.
        setCancelable(restartType.ordinal() == 0);
        // 8 is View.GONE and 0 is View.VISIBLE, e.g. ALREADY_AGREED has a negative label of 0, so
        // its cancel button stays hidden.
        int i = 8;
        dialog.setCancelable(restartType.ordinal() == 0);
        Button cancelButton = dialog.findViewById(ViewIds.liquid_two_button_dialog_cancel_button);
        if (cancelRes != 0) {
            i = 0;
        }
        cancelButton.setVisibility(i);
        // Every RestartType constant passes null as its link type, so this branch runs only when
        // some type sets one.
        if (linkType != null) {
            TextView messageView = dialog.findViewById(ViewIds.liquid_two_button_dialog_message_view);
            String text = messageView.getText().toString();
            String linkTitle = getString(0);
            SpannableString spannableString = new SpannableString(text);
            int startLink = 0;
            int endLink = 0;
            // The resolved string is compiled as a regular expression; when it does not match, the
            // span covers the empty range from 0 to 0.
            Matcher matcher = Pattern.compile(linkTitle).matcher(text);
            if (matcher.find()) {
                startLink = matcher.start();
                endLink = matcher.end();
            }
            // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so the span also grows with text
            // inserted at either end.
            spannableString.setSpan(new LinkClickSpan(this, null), startLink, endLink, 18);
            messageView.setText(spannableString);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return dialog;
    }
}
