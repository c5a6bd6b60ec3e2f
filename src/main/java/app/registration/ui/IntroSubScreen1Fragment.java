/*
 * Static introduction page that only inflates its own layout, with no state or callbacks; the
 * intro pager shows it as its first unlocked page.
 */
package app.registration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * introduction sub screen page 1
 */
public class IntroSubScreen1Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_sub_screen1, container, false);
    }
}
