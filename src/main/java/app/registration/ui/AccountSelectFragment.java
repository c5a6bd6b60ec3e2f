/*
 * Lists the customer's accounts whose identity-check status allows selection and, when one is
 * chosen, decides which registration screen follows. The list is filtered from AccountRepository
 * and passed to AccountSelectAdapter along with this fragment as its TransactionUpdateListener.
 * onTransactionUpdated stores the chosen account in AuthState and fetches the terms through
 * TermTask. From the result it either loads the privacy policy and routes to
 * RegisterTermsFragment, or goes straight to the account-info or method-selection screen. Each
 * outcome is forwarded to the host activity's ScreenListener.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import androidx.fragment.app.FragmentManager;

import app.adapter.AccountSelectAdapter;
import app.analytics.Analytics;
import app.auth.fido.flow.PrivacyPolicyLoader;
import app.auth.fido.flow.TermTask;
import app.callbacks.TransactionUpdateListener;
import app.data.repo.AccountRepository;
import app.dialog.ConfirmDialog;
import app.fido.request.ErrorState;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.helper.AppPrefs;
import app.model.account.CustomerAccount;
import app.security.util.AuthState;
import app.ui.binding.AccountSelectBinding;

public class AccountSelectFragment extends Fragment implements TransactionUpdateListener {

    /** クラス名. */
    public static final String TAG = AccountSelectFragment.class.getSimpleName();

    public AccountSelectBinding binding;

    public RecyclerView accountList;

    public TextView titleView;

    /** コールバック. */
    public ScreenListener callback;

    public AccountSelectFragment() {
        // 処理なし
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // The host activity must implement ScreenListener or this cast throws ClassCastException.
        callback = (ScreenListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        binding = AccountSelectBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accountList = binding.listAccountBtn;
        titleView = binding.includeHeader.tvTitle;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        // Read once per view creation, so later changes in the repository show only after the view
        // is rebuilt.
        List<CustomerAccount> allAccounts = AccountRepository.getInstance().getAccounts();
        List<CustomerAccount> registerableAccounts = new ArrayList<>();
        for (CustomerAccount a : allAccounts) {
            // Only accounts with status "0" or "1" are listed.
            if (a.identityCheckStatus.equals("0")
                    || a.identityCheckStatus.equals("1")) {
                registerableAccounts.add(a);
            }
        }
        // The adapter receives this fragment as its TransactionUpdateListener, so it can call
        // onTransactionUpdated.
        AccountSelectAdapter adapter = new AccountSelectAdapter(registerableAccounts, this, getContext());
        accountList.setLayoutManager(layoutManager);
        accountList.setAdapter(adapter);

        titleView.setText(R.string.fragment_account_select_title);
        bindClickListeners();
    }

    public final void bindClickListeners() {
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClick);
    }

    private void onStopClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");
        showStopDialog();
    }

    /**
     * インスタンス初期化.<br>
     *
     * @return fragment　口座選択選択フラグメント
     */
    public static AccountSelectFragment newInstance() {
        return new AccountSelectFragment();
    }

    /**
     * ConfirmDialog を表示する.
     */
    public final void showStopDialog() {
        final FragmentManager fragmentManager =
                Objects.requireNonNull(getActivity()).getSupportFragmentManager();

        final ConfirmDialog.ConfirmListener confirmListener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                callback.onRefresh();
            }

            @Override
            public void onCancel() {
            }
        };

        // The message depends on AuthState's errorCode: "0" selects message_stop_register, and any
        // other value selects message_stop_register_ekyc. A null errorCode throws.
        ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning),
                AuthState.getInstance().errorCode.equals("0") ?
                        getString(R.string.message_stop_register) : getString(R.string.message_stop_register_ekyc),
                true, confirmListener).show(fragmentManager, "");
    }

    /*** implements TransactionUpdateListener start ***/

    @Override
    public void onTransactionUpdated(CustomerAccount updatedAccount) {
        // Stored before the terms request, so later steps, including the contract check below,
        // read the selected account from AuthState.
        AuthState.getInstance().account = updatedAccount;
        final ScreenListener listener = new ScreenListener() {
            @Override
            public void onBegin() {
                callback.onBegin();
            }

            @Override
            public void onErrorState(@NonNull ErrorState errorState) {
                callback.onErrorState(errorState);
            }

            @Override
            public void onResponseData(@NonNull final ResponseHolder response) {
                final String date = response.getStringValue("date");
                final String message = response.getStringValue("message");
                try {
                    // Both values are parsed before isTermAgreed is checked, so a non-numeric date
                    // jumps to the catch even when the terms were never agreed. For example, a
                    // server date of 5 against a stored 3 gives 5 > 3, and the terms path is
                    // taken. With 3 against 5, that path is taken only if agreement is missing.
                    if (Long.parseLong(date) > Long.parseLong(AppPrefs.getInstance().getTermDateTime())
                            || !AppPrefs.getInstance().isTermAgreed()) {
                        // A second request fetches the privacy policy text. Only its response
                        // builds RegisterTermsFragment from the terms message, date, lock flag and
                        // policy, and it sets that fragment on the outer response object.
                        final PrivacyPolicyLoader loader = new PrivacyPolicyLoader(getActivity(), new ScreenListener() {

                            @Override
                            public void onBegin() {
                                callback.onBegin();
                            }

                            @Override
                            public void onErrorState(@NonNull ErrorState errorState) {
                                callback.onErrorState(errorState);
                            }

                            @Override
                            public void onResponseData(@NonNull final ResponseHolder response2) {
                                final String privacy = response2.getStringValue("message");
                                response.setFragment(
                                        RegisterTermsFragment.newInstance(
                                                message, date, AuthState.getInstance().locked, privacy));
                                response.markChecked();
                                callback.onResponseData(response);
                            }
                        });
                        loader.requestPrivacyPolicy();
                        // Returning here keeps the outer response from being forwarded before the
                        // privacy policy arrives; the inner listener forwards it instead.
                        return;
                    } else {

                        // The terms are current and agreed, so an active contract goes to account
                        // info and any other contract state goes to method selection.
                        if (AuthState.getInstance().account.isContractActive()) {
                            response.setFragment(AccountInfoFragment.newInstance());
                            response.markChecked();
                        } else {
                            response.setFragment(SelectMethodFragment.newInstance());
                            response.markChecked();
                        }
                    }
                } catch (NumberFormatException e) {
                    // After a parse failure, this code sets no fragment on the response before it
                    // is forwarded.
                    e.printStackTrace();
                }
                // This runs on every path but the privacy policy's, including after a parse failure.
                callback.onResponseData(response);
            }
        };
        // Uses getActivity() as it stands at selection time, together with the wrapping listener
        // above.
        final TermTask termStatusTask = new TermTask(getActivity(), listener);
        termStatusTask.fetchTerm();
    }


    /*** implements TransactionUpdateListener end ***/
}
