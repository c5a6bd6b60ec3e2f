/*
 * Shows one static intro page by inflating its layout, with no state, arguments or listeners.
 */
package com.garrebex.yuucho.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.pellazo.jp_bank.FIDOapp.R;

public class IntroSubScreen3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves the view unattached, because the fragment manager adds it to
        // container itself.
        return inflator.inflate(R.layout.fragment_intro_sub_screen3, container, false);
    }
}
