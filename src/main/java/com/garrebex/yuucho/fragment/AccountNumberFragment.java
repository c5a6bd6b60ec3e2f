/*
 * Collects an account number typed into three fields of four, four and five characters and hands
 * the joined value to AccountNumberSubmitTask. Text watchers on the fields move focus forward once
 * a field is full and recheck isInputValid on every change, so the next button is enabled only
 * while all three lengths match. The next button, the header back and stop buttons and the
 * forgotten-account link all route through onClick. Stop first asks for confirmation through
 * AppDialogFragment. Navigation goes through the AuthCallback taken from the host in onAttach.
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

import com.garrebex.yuucho.auth.AuthCallback;
import com.garrebex.yuucho.auth.task.AccountNumberSubmitTask;
import com.garrebex.yuucho.dialog.AppDialogFragment;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

public class AccountNumberFragment extends Fragment {

    /**
     * Set by AccountNumberFragment_ViewBinding when onCreateView calls ButterKnife.bind; these
     * fields stay null until then.
     */
    @BindView(R.id.edt_number1)
    EditText edtNumber1;
    @BindView(R.id.edt_number2)
    EditText edtNumber2;
    @BindView(R.id.edt_number3)
    EditText edtNumber3;
    @BindView(R.id.btn_next)
    View btnNext;
    @BindView(R.id.header_tv_title)
    TextView tvTitle;

    /**
     * Host activity cast in onAttach; the stop dialog, the back button and the submit task all use
     * it.
     */
    AuthCallback listener;

    /**
     * Each field's text is trimmed before its length is compared, so the first two need exactly 4
     * and the third exactly 5 characters; e.g. 1234, 5678 and 90123 pass, while 123 in any field
     * fails.
     */
    private boolean isInputValid(){
        return !edtNumber1.getText().toString().isEmpty() && edtNumber1.getText().toString().trim().length() == 4
                && !edtNumber2.getText().toString().isEmpty() &&  edtNumber2.getText().toString().trim().length() == 4
                && !edtNumber3.getText().toString().isEmpty() && edtNumber3.getText().toString().trim().length() == 5;
    }

    private void submitAccountNumber(){
        // Joins the raw, untrimmed texts in field order, so the example above gives the
        // 13-character string 1234567890123.
        String accountNumber = edtNumber1.getText().toString() + edtNumber2.getText().toString()
                + edtNumber3.getText().toString();
        // The task gets the host activity and the callback so it can carry the flow on after
        // submitting.
        AccountNumberSubmitTask submitTask = new AccountNumberSubmitTask(getActivity(), listener);
        submitTask.execute(accountNumber);


    }


    private void showStopDialog(){
        FragmentManager manager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        // Confirming the stop calls onFinish on the host; cancelling does nothing more, since the
        // dialog dismisses itself before calling back.
        AppDialogFragment dialog = AppDialogFragment.newInstance(getString(R.string.message_title_dialog_stop),
                getString(R.string.message_stop_register), true, new AppDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        listener.onFinish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show(manager, "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AuthCallback, or this cast throws ClassCastException.
        listener = (AuthCallback)context;
    }

    @OnClick({R.id.btn_next, R.id.header_btn_back, R.id.header_btn_stop, R.id.view_forget_account})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_next:
                submitAccountNumber();
                break;
            case R.id.header_btn_back:
                listener.onBack();
                break;
            case R.id.header_btn_stop:
                showStopDialog();
                break;
            case R.id.view_forget_account:
                // Opens a fixed help page with an ACTION_VIEW intent, leaving the choice of app to
                // the system.
                Uri url = Uri.parse("https://faq.example/faq/show/106?back=front%2Fcategory%3Ashow&category_id=16");
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_number, container,false);
        // Binding must happen here, before onViewCreated reads the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.header_title_input_account_number);
        // Starts disabled so an empty form can't be submitted; only the text watchers enable it.
        btnNext.setEnabled(false);
        edtNumber1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks the untrimmed length, so focus jumps to the second field as soon as the
                // fourth character is typed.
                if(edtNumber1.getText().toString().length() == 4){
                    edtNumber2.requestFocus();
                }
                // Re-evaluates all three fields, not just this one, because the button state
                // depends on every field.
                if(isInputValid()){
                    btnNext.setEnabled(true);
                }else{
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtNumber2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(edtNumber2.getText().toString().length() == 4){
                    edtNumber3.requestFocus();
                }
                if(isInputValid()){
                    btnNext.setEnabled(true);
                }else{
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtNumber3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The last field has no auto-advance; it only refreshes the button state.
                if(isInputValid()){
                    btnNext.setEnabled(true);
                }else{
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
}
