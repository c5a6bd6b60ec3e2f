/*
 * Static intro page with no logic: it only inflates fragment_intro_sub_screen_update1 without
 * attaching it, leaving the attach to the fragment manager.
 */
package app.registration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jp.pellazo.jp_bank.FIDOapp.R;

public class IntroEkycFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_intro_sub_screen_update1, container, false);
    }
}
