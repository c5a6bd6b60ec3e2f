/*
 * Inflates a fixed layout and does nothing more: no listeners, no kept binding and no screen-view
 * logging, unlike the other screens here.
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
 * 本人確認誘導画面
 */
public class EkycInduceFragment extends Fragment {
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // 画面をバインド
        return inflater.inflate(R.layout.fragment_ekyc_regist_induce1, container, false);
    }
}
