/*
 * Intro page with a single link that, once the view exists, logs an analytics event and opens a
 * fixed web page in an external app through an ACTION_VIEW intent.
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
import app.ui.binding.IntroSubScreen2Binding;

public class IntroSubScreen2Fragment extends Fragment {

    public static final String TAG = IntroSubScreen2Fragment.class.getSimpleName();
    public IntroSubScreen2Binding binding;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = IntroSubScreen2Binding.inflate(inflater, container, false);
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
        binding.introSubScreen2Url.setOnClickListener(this::openTransactionLink);
    }


    /**
     * startActivity throws ActivityNotFoundException when no installed app can handle the intent.
     */
    private void openTransactionLink(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_target_transaction_link");
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.provider.example/app/app_ninshou.html#app")));
    }
}
