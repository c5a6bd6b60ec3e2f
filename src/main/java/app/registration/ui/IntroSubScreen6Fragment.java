/*
 * Intro page with one link that, when tapped, logs btn_limited_service and opens a fixed help page
 * in an external app through an ACTION_VIEW intent.
 */
package app.registration.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.analytics.Analytics;
import app.ui.binding.IntroSubScreen6Binding;

public class IntroSubScreen6Fragment extends Fragment {

    public static final String TAG = IntroSubScreen6Fragment.class.getSimpleName();
    public IntroSubScreen6Binding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = IntroSubScreen6Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
    }

    /**
     * Called from onViewCreated because binding is set only in onCreateView.
     */
    public final void bindListeners() {
        binding.introSubScreen6Url.setOnClickListener(this::onLimitedServiceClicked);
    }

    /**
     * Logs the same analytics label and opens the same page as the account list's onRetry;
     * startActivity throws ActivityNotFoundException if no app can handle the link.
     */
    private void onLimitedServiceClicked(View v) {
        Analytics.getInstance().logSelectContent(TAG, "btn_limited_service");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://faq.provider.example/faq_detail.html?id=10173")));
    }
}
