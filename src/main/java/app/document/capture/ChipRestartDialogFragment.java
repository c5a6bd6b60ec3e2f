/*
 * Two-button dialog for one ChipDialogError. newInstance stores only the error's name, and
 * onCreate rebuilds the enum with valueOf and copies its title, message, button, icon, link and
 * retry values into the base-class fields, so a recreated fragment shows the same content.
 * onCreateDialog then sets cancelability, hides the cancel button when there is no cancel text and
 * rewrites the message with the link and retry count. Button presses and dismissal go to the
 * Listener found in onAttach.
 */
package app.document.capture;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.chip.error.ChipDialogError;
import app.chip.error.NfcSettingAction;
import app.res.ViewIds;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChipRestartDialogFragment extends TwoButtonDialogFragment {
    public Listener listener;
    public ChipDialogError flowStep;
    public NfcSettingAction linkSpec;
    public int messageArg;

    public static ChipRestartDialogFragment newInstance(ChipDialogError flowStep) {
        ChipRestartDialogFragment fragment = new ChipRestartDialogFragment();
        Bundle arguments = new Bundle();
        // name() here pairs with valueOf in onCreate, so renaming an enum constant breaks
        // restoring saved arguments.
        arguments.putString("name", flowStep.name());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onDismissed() {
        listener.onConfirm();
    }

    @Override
    public void onNegative() {
        listener.onConfirm();
    }

    @Override
    public void onPositive() {
        listener.onRestartFlow(flowStep);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context wins when it implements Listener; otherwise the first fragment in the
        // manager must, or attaching throws.
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            FragmentManager manager = getFragmentManager();
            List<Fragment> fragments = manager != null ? manager.getFragments() : null;
            Fragment parent = fragments != null ? fragments.get(0) : null;
            if (parent instanceof Listener) {
                listener = (Listener) parent;
            } else {
                throw new IllegalArgumentException("not implementation: document.chip.common.ui.ChipRestartDialogFragment");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The fragment must be created through newInstance, because onCreateDialog reads
            // flowStep unconditionally.
            flowStep = ChipDialogError.valueOf(arguments.getString("name"));
            titleRes = flowStep.titleResId;
            messageRes = flowStep.messageResId;
            okRes = flowStep.confirmResId;
            iconRes = flowStep.iconResId;
            cancelRes = flowStep.cancelResId;
            linkSpec = flowStep.action;
            messageArg = flowStep.retryCount;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        Dialog dialog = super.onCreateDialog(savedState);
        int ordinal = flowStep.ordinal();
        // Only errors with ordinal 1 or 7 can be cancelled by back or outside touch; the flag is
        // set on both the fragment and the dialog.
        setCancelable(ordinal == 1 || ordinal == 7);
        dialog.setCancelable(ordinal == 1 || ordinal == 7);
        Button cancelView = dialog.findViewById(ViewIds.liquid_two_button_dialog_cancel_button);
        // cancelResがない場合、cancel viewを消す。
        cancelView.setVisibility(
                (cancelRes != 0)
                        ? View.VISIBLE
                        : View.GONE
        );
        if (linkSpec != null) {
            TextView messageView = dialog.findViewById(ViewIds.liquid_two_button_dialog_message_view);
            // メッセージ中でlinkSpecのタイトルに最初に一致する部分をリンクにする
            String source = (messageArg >= 0)
                    ? getString(messageRes, messageArg)
                    : messageView.getText().toString();
            String target = getString(linkSpec.titleResId);
            String url = linkSpec.action;
            int start = 0;
            int end = 0;
            SpannableString spanned = new SpannableString(source);
            // The link title is compiled as a regular expression; with no match, start and end
            // stay 0 and the span covers nothing.
            Pattern pattern = Pattern.compile(target);
            Matcher mather = pattern.matcher(source);
            if (mather.find()) {
                start = mather.start();
                end = mather.end();
            }
            spanned.setSpan(
                    new LinkClickSpan(this, url),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            messageView.setText(spanned);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // This branch fills in the retry count only when there is no link, because the link branch
        // has already formatted the message.
        if (messageArg >= 0 && linkSpec == null) {
            TextView messageView = dialog.findViewById(ViewIds.liquid_two_button_dialog_message_view);
            // メッセージにmessageArgを埋め込む
            messageView.setText(getString(messageRes, messageArg));
        }
        return dialog;
    }

    public interface Listener {
        void onRestartFlow(ChipDialogError flowStep);

        void onConfirm();
    }
}
