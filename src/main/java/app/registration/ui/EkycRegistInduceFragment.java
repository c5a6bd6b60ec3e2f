/*
 * Shows a static page: onCreateView inflates fragment_ekyc_regist_induce2 without attaching it to
 * the container. The fragment then adds the view, and no listeners or data are bound.
 */
package app.registration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * 本人確認誘導画面 (second page: what the identity check needs)
 */
public class EkycRegistInduceFragment extends Fragment {
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_ekyc_regist_induce2, container, false);
    }
}
