/*
 * Final screen of authentication: it builds the return URL from SessionConfig, clears both
 * AuthState and SessionConfig, and picks one of two layouts depending on whether that URL begins
 * with "stay_fido_auth_app". The hosting activity, cast to ScreenListener in onAttach, receives
 * onReset from both the footer button and the header close button. All of this runs in
 * onViewCreated, after onCreateView has created the binding.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.session2.SessionConfig;
import app.fido.request.ScreenListener;
import app.security.util.AuthState;
import app.security.util.Logger2;
import app.ui.binding.AuthCompleteBinding;
import app.ui.binding.FooterBinding;
import app.ui.binding.HeaderCloseTitleBinding;

/**
 * 認証完了画面
 */
public class AuthCompleteFragment extends Fragment {
    public static final String screenTag = AuthCompleteFragment.class.getSimpleName();
    /**
     * Assigned in onCreateView and set to null in onDestroyView, so view fields are valid only
     * while the view exists.
     */
    public AuthCompleteBinding binding;
    public ScreenListener listener;
    public TextView titleView;
    public TextView messageText;
    public ImageView iconView;
    public LinearLayout closeButton;
    public View nextButton;
    public TextView topScreenLabel;
    /**
     * Bottom container that is hidden when the user stays in the app; it is a different view from
     * nextButton.
     */
    public LinearLayout topScreenButton;

    private void onNextClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag, "btn_next");
        // Next and close both call onReset on the host; only the analytics label differs.
        listener.onReset();
    }

    private void onCloseClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag, "btn_close");
        listener.onReset();
    }

    public static AuthCompleteFragment newInstance() {
        return new AuthCompleteFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement ScreenListener fails here with a ClassCastException.
        listener = (ScreenListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = AuthCompleteBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), screenTag);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HeaderCloseTitleBinding header = binding.includeHeader;
        titleView = header.tvTitle;
        closeButton = header.btnClose;
        messageText = binding.textAuthComplete;
        iconView = binding.imgAuthComplete;
        FooterBinding footer = binding.includeFooter;
        nextButton = footer.root;
        topScreenLabel = footer.tvNext;
        topScreenButton = binding.viewBottomButton;

        titleView.setText(R.string.header_title_auth_complete);
        topScreenLabel.setText(R.string.button_label_top_screen);

        nextButton.setEnabled(true);
        // The URL is built before the two resets below, so it comes from the session state as it
        // was when authentication finished.
        String returnUrl = SessionConfig.getInstance().buildAuthUrl();
        // Because this runs in onViewCreated, each time the view is recreated the URL is built
        // again from the already reset SessionConfig and both resets run again.
        AuthState.getInstance().reset();
        SessionConfig.getInstance().reset();
        // Writes the full return URL to the debug log.
        Logger2.logDebug(screenTag, "Return URL: === " + returnUrl);
        // Prefix match: a URL such as "stay_fido_auth_app/done" shows the stay text and
        // ic_complete1 and hides the bottom container, while any other URL shows the return text
        // and ic_complete and hides the close button.
        if (returnUrl.startsWith("stay_fido_auth_app")) {
            // 残って
            messageText.setText(R.string.auth_competed_screen_text_3);
            iconView.setImageResource(R.drawable.ic_complete1);
            topScreenButton.setVisibility(View.GONE);
        } else {
            // 戻る
            messageText.setText(R.string.auth_competed_screen_text_2);
            iconView.setImageResource(R.drawable.ic_complete);
            closeButton.setVisibility(View.GONE);
        }

        bindClickListeners();
    }

    public final void bindClickListeners() {
        nextButton.setOnClickListener(this::onNextClicked);
        // The close button is wired in both cases, but in the return case it is hidden and cannot
        // be tapped.
        closeButton.setOnClickListener(this::onCloseClicked);
    }

}
