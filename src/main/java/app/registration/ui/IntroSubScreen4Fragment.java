/*
 * Static intro page with no logic: it inflates fragment_intro_sub_screen4 without attaching it,
 * leaving the attach to the fragment manager.
 */
package app.registration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jp.pellazo.jp_bank.FIDOapp.R;

public class IntroSubScreen4Fragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_intro_sub_screen4, container, false);
    }
}
