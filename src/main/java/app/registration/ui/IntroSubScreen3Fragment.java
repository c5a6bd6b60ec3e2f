/*
 * Intro page that fills one text view with a string formatted from the maximum account count kept
 * in AppPrefs.
 */
package app.registration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.ui.binding.IntroSubScreen3Binding;
import app.helper.AppPrefs;

public class IntroSubScreen3Fragment extends Fragment {

    public IntroSubScreen3Binding binding;
    public TextView introText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = IntroSubScreen3Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released here, so binding is valid only between onCreateView and onDestroyView.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        introText = binding.tvAccountMax;
        LinearLayout newVersionInfo = binding.viewNewVersion;

        // The stored maximum is passed as the format argument of intro_screen_3_text2 each time
        // the view is created.
        introText.setText(getString(R.string.intro_screen_3_text2, AppPrefs.getInstance().getMaxAccountNumber()));
    }
}
