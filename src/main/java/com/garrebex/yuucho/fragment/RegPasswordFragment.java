/*
 * Collects the account password during registration. onViewCreated shows the session account's
 * number through AccountNumberFormatter and watches the password field, rolling back edits that
 * contain disallowed characters and unlocking next at six characters. Next sends the trimmed
 * password to PasswordSubmitter, stop confirms in a dialog before PasswordRegistrationCanceller
 * runs, and back goes to the host's AuthCallback.
 */
package com.garrebex.yuucho.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrebex.yuucho.api.AuthCallback;
import com.garrebex.yuucho.api.task.PasswordRegistrationCanceller;
import com.garrebex.yuucho.api.task.PasswordSubmitter;
import com.garrebex.yuucho.data.AccountInfo;
import com.garrebex.yuucho.data.SessionManager;
import com.garrebex.yuucho.util.AccountNumberFormatter;
import com.garrebex.yuucho.dialog.AppDialogFragment;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

public class RegPasswordFragment extends Fragment {
    @BindView(R.id.header_tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_account_number)
    TextView tvAccountNumber;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.btn_next)
    View btnNext;

    AuthCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reg_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.header_title_input_password);
        // Disabled until the watcher sees at least six allowed characters.
        btnNext.setEnabled(false);

        // SessionManager must already hold an account, since a null account makes getAccountNumber
        // throw.
        AccountInfo account = SessionManager.getInstance().getAccount();
        String currentAccountNumber = account.getAccountNumber();
        tvAccountNumber.setText(AccountNumberFormatter.format(currentAccountNumber, true));

        edtPassword.addTextChangedListener(new TextWatcher() {
            // The text as it was just before the current edit, so a rejected edit can be rolled
            // back.
            String previousText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                previousText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reject the edit and restore the previous text when it contains a disallowed character.
                if (AccountNumberFormatter.containsInvalidChars(charSequence.toString())) {
                    // setText re-enters this watcher, and its beforeTextChanged overwrites
                    // previousText with the rejected text. The restored text is therefore copied
                    // to a local first and used for setSelection. The nested onTextChanged sees
                    // the restored text and sets the button state.
                    String restoredText = previousText;
                    edtPassword.setText(restoredText);
                    edtPassword.setSelection(restoredText.length());
                } else {
                    // Six or more characters enable next, e.g. "abc123" enables it and "abc12"
                    // disables it.
                    if (charSequence.length() >= 6) {
                        btnNext.setEnabled(true);
                    } else {
                        btnNext.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host implements AuthCallback.
        listener = (AuthCallback) context;
    }

    @OnClick({R.id.btn_next, R.id.header_btn_stop, R.id.header_btn_back, R.id.view_forget_password})
    public void onClick(View v) {
        // Dispatches on the view id, since the binding sends all four listed ids here.
        switch (v.getId()) {
            case R.id.btn_next:
                PasswordSubmitter passwordSubmitter = new PasswordSubmitter(getActivity(), listener);
                // The text is trimmed before sending, while the six-character check counted the
                // untrimmed text.
                passwordSubmitter.execute(edtPassword.getText().toString().trim());
                break;
            case R.id.view_forget_password:
                // Opens an external web page via ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://faq.bank.example/faq/show/23?back=front%2Fcategory%3Ashow&category_id=16")));
                break;
            case R.id.header_btn_stop:
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                // Cancellation runs only from the dialog's confirm; onCancel leaves the form as it
                // is.
                AppDialogFragment.newInstance(getString(R.string.message_title_dialog_stop), getString(R.string.message_stop_register), true,
                        new AppDialogFragment.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                new PasswordRegistrationCanceller(getActivity(), listener).execute();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(fragmentManager, "");
                break;
            case R.id.header_btn_back:
                // Back goes straight to the host, with no confirmation dialog.
                listener.onBack();
                break;
            default:
                break;
        }
    }
}
