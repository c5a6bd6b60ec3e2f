/*
 * Shows the stored customer accounts in a list and routes each row or screen button from the
 * adapter to re-registration, deletion, password authentication or a help page. onViewCreated
 * loads the list from AccountRepository, wires it into a RecyclerView through AccountInfoAdapter
 * and, when any accounts are listed, starts an AccountInfoTask whose response removes invalid
 * accounts and refreshes the list. Most actions write to the shared AuthState singleton before
 * asking the hosting activity, which must implement ScreenListener, to show the next fragment.
 * Deleting everything clears local FIDO registrations in a background task, then resets stored
 * accounts and preferences.
 */
package app.registration.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.adapter.AccountInfoAdapter;
import app.analytics.Analytics;
import app.auth.fido.flow.AccountInfoTask;
import app.auth.fido.flow.FidoAuthFlow2;
import app.callbacks.TransactionEventListener;
import app.data.repo.AccountRepository;
import app.dialog.ConfirmDialog;
import fido.client.FidoClient;
import app.fido.request.ErrorState;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenHelper;
import app.fido.request.ScreenListener;
import app.helper.AppPrefs;
import app.helper.AsyncTaskAlternative;
import app.model.account.CustomerAccount;
import app.security.util.AuthState;
import app.security.util.Logger2;
import app.ui.binding.UserInfoBinding;

/**
 * Each TransactionEventListener override is triggered by a button on this screen; the analytics
 * label logged first in each override names that button.
 */
public class AccountListFragment extends Fragment implements TransactionEventListener {

    public static final String TAG = AccountListFragment.class.getSimpleName();
    /**
     * Set by casting the host in onAttach, so a host that does not implement ScreenListener fails
     * there with ClassCastException.
     */
    public ScreenListener callback;
    public UserInfoBinding binding;
    /**
     * Set only by the header back button; onPause reads it to decide whether to update the top
     * screen's buttons.
     */
    public Boolean backPressed = false;
    public TextView titleView;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public AccountInfoAdapter adapter;
    /**
     * The adapter is built with this list, and refreshList refills it in place before notifying
     * the adapter.
     */
    public List<CustomerAccount> accounts = new ArrayList<>();

    public static AccountListFragment newInstance() {
        return new AccountListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (ScreenListener) context;
        // Cleared on every attach so a back press from an earlier attachment does not trigger the
        // onPause update.
        backPressed = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = UserInfoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only after a header back press: the fragment now in fragment_container is cast to
        // TopFragment and asked to update its button states.
        if (backPressed) {
            Logger2.logDebug(TAG, backPressed.toString());
            TopFragment top = (TopFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (top != null) {
                top.updateButtonStates();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = binding.header.tvTitle;
        emptyView = binding.tvMessage;
        recyclerView = binding.recyclerView;
        // Read before the adapter is built so the adapter starts with the repository's accounts.
        accounts = AccountRepository.getInstance().getAccounts();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        adapter = new AccountInfoAdapter(accounts, this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Depends on titleView, emptyView and adapter being assigned above; it sets the header
        // title and shows the empty message when no accounts remain.
        refreshList();
        // The account info request runs only when at least one account is listed; with none the
        // screen just shows the empty message.
        if (accounts != null && accounts.size() > 0) {
            startFidoAuthentication();
        }
        bindBackButton();
    }

    public final void bindBackButton() {
        binding.header.btnBack.setOnClickListener(this::onBackClicked);
    }

    /**
     * AuthState is reset before onEnd hands control back, so later flows start from a reset state.
     */
    private void onBackClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_back");
        backPressed = true;
        AuthState.getInstance().reset();
        callback.onEnd();
    }

    /**
     * Deletion never runs directly; deleteAllAccounts is reached only through the dialog's
     * onConfirm.
     */
    public final void confirmDeleteAll() {

        showAlertDialog(getString(R.string.message_title_dialog_warning), getString(R.string.message_confirm_delete_all_account), true, () -> deleteAllAccounts());
    }

    private void deleteAllAccounts() {
        // Stored accounts and preferences are cleared in onPostExecute, after the background clear
        // of local registrations.
        new RegistrationCallback().executeDefault();
    }

    private void removeAccount(CustomerAccount account) {
        AccountRepository.getInstance().removeAccount(account);
        refreshList();
    }

    /**
     * Prepares AuthState for a fresh registration of the given account, with lastStep "0" and both
     * pendingAuth and confirmed set, then shows IntroPagerFragment with addToBackStack false.
     */
    private void openAccountRegistration(CustomerAccount account) {
        AuthState.getInstance().pendingAuth = true;
        AuthState.getInstance().confirmed = true;
        AuthState.getInstance().account = account;
        AuthState.getInstance().lastStep = "0";
        callback.showFragment(IntroPagerFragment.newInstance(), false);
    }

    /**
     * The runnable runs only on confirm, and cancelling does nothing; requireNonNull throws
     * NullPointerException if the fragment has no activity. The parameter named callback hides the
     * ScreenListener field inside this method.
     */
    public final void showAlertDialog(String title, String message, Boolean confirm, Runnable callback) {
        FragmentManager manager = ((FragmentActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager();
        ConfirmDialog.newInstance(title, message, confirm, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                callback.run();
            }

            @Override
            public void onCancel() {
            }
        }).show(manager, "");
    }

    /**
     * Delete-all button: logs btn_delete_all and opens the same confirmation as deleting the last
     * single account.
     */
    @Override
    public void onLoadStarted() {
        Analytics.getInstance().logSelectContent(TAG, "btn_delete_all");
        confirmDeleteAll();
    }

    /**
     * Add-account button: clears the selected account and the registered flag and sets pendingAuth
     * before opening the intro pager.
     */
    @Override
    public void onLoadFinished() {
        Analytics.getInstance().logSelectContent(TAG, "btn_add_account");
        AuthState.getInstance().account = null;
        AuthState.getInstance().registered = false;
        AuthState.getInstance().pendingAuth = true;
        callback.showFragment(IntroPagerFragment.newInstance(), false);
    }

    //To FAQ
    @Override
    public void onRetry() {
        Analytics.getInstance().logSelectContent(TAG, "btn_limited_service");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://faq.provider.example/faq_detail.html?id=10173")));
    }

    /**
     * Self-confirmation button: stores the account with errorCode "1" in AuthState and shows
     * RegisterIntroFragment.
     */
    @Override
    public void onTransactionAdded(CustomerAccount account) {
        Analytics.getInstance().logSelectContent(TAG, "btn_self_confirm");
        AuthState.getInstance().errorCode = "1";
        AuthState.getInstance().account = account;
        callback.showFragment(RegisterIntroFragment.newInstance(), false);
    }

    /**
     * Re-register button. A warning is chosen only when the repository holds two or more accounts
     * with this account's aaid: three listed aaid values pick the face message, three others the
     * PIN message. For example, two accounts with the first listed aaid show
     * message_reregistration_face and wait for confirmation; a single account, or an unlisted
     * aaid, leaves message empty and opens the intro pager at once.
     */
    @Override
    public void onTransactionRemoved(CustomerAccount account) {

        Analytics.getInstance().logSelectContent(TAG, "btnReRegister");
        List<CustomerAccount> listAaid = AccountRepository.getInstance().getAccountsByAaid(account.aaid);
        String message = "";
        if (listAaid != null && listAaid.size() >= 2) {
            if (account.aaid.equals("0016#0011") || account.aaid.equals("0016#0111") || account.aaid.equals("0016#0211")) {
                message = getString(R.string.message_reregistration_face);
            } else if (account.aaid.equals("4e4e#4006") || account.aaid.equals("4e4e#4015") || account.aaid.equals("4e4e#4019")) {
                message = getString(R.string.message_reregistration_pin);
            }
        }

        // The empty-message branch does the same AuthState setup as openAccountRegistration, just
        // without a dialog.
        if ("".equals(message)) {
            AuthState.getInstance().pendingAuth = true;
            AuthState.getInstance().confirmed = true;
            AuthState.getInstance().account = account;
            AuthState.getInstance().lastStep = "0";
            callback.showFragment(IntroPagerFragment.newInstance(), false);
        } else {
            showAlertDialog(getString(R.string.message_title_dialog_warning), message, true, () -> openAccountRegistration(account));
        }

    }

    @Override
    public void onTransactionProgress(CustomerAccount account, int position) {
        // Redraws only the row at position rather than the whole list.
        adapter.notifyItemChanged(position);
    }

    //Reregistration Password
    @Override
    public void onTransactionConfirmed(CustomerAccount account) {
        // Records the account as registered in AuthState, then starts the password flow.
        Analytics.getInstance().logSelectContent(TAG, "btnReRegisterPass");
        AuthState.getInstance().registered = true;
        AuthState.getInstance().account = account;
        startPasswordAuthentication();
    }

    /**
     * Runs FidoAuthFlow2 with a listener that forwards begin, error, complete, response and
     * dismiss to the host activity, and passes end, refresh, reset and fragment changes to
     * ScreenHelper together with the listener itself. Before forwarding, the response handler
     * reads ikouYouPassword, marks the response checked and attaches a ProvidePasswordFragment
     * built from that value.
     */
    public final void startPasswordAuthentication() {
        new FidoAuthFlow2(getActivity(), new ScreenListener() {
            @Override
            public void onBegin() {
                getCallback(AccountListFragment.this).onBegin();
            }

            @Override
            public void onErrorState(ErrorState errorState) {
                getCallback(AccountListFragment.this).onErrorState(errorState);
            }

            @Override
            public void onComplete() {
                getCallback(AccountListFragment.this).onComplete();
            }

            @Override
            public void onResponseData(ResponseHolder response) {
                String password = response.getStringValue("ikouYouPassword");
                response.markChecked();
                response.setFragment(ProvidePasswordFragment.newInstance(password));
                getCallback(AccountListFragment.this).onResponseData(response);
            }

            @Override
            public void onDismiss() {
                getCallback(AccountListFragment.this).onDismiss();
            }

            @Override
            public void onEnd() {
                ScreenHelper.onAttach(this);
            }

            @Override
            public void onRefresh() {
                ScreenHelper.onResume(this);
            }

            @Override
            public void onReset() {
                ScreenHelper.onPause(this);
            }

            @Override
            public void showFragment(Fragment fragment, boolean addToBackStack) {
                ScreenHelper.onFragmentChanged(this, fragment, addToBackStack);
            }
        }).begin();
    }

    /**
     * Requests account information for the current list through AccountInfoTask. Unlike the
     * password flow, complete and dismiss go to ScreenHelper.onStop and onDetach instead of to the
     * host.
     */
    public final void startFidoAuthentication() {
        new AccountInfoTask(getActivity(), new ScreenListener() {

            @Override
            public void onBegin() {
                getCallback(AccountListFragment.this).onBegin();
            }

            @Override
            public void onErrorState(ErrorState errorState) {
                getCallback(AccountListFragment.this).onErrorState(errorState);
            }

            @Override
            public void onResponseData(ResponseHolder response) {
                // The response goes to the host first, then the list is redrawn before invalid
                // accounts are counted.
                getCallback(AccountListFragment.this).onResponseData(response);
                refreshAccounts(AccountListFragment.this);

                List<CustomerAccount> accounts = AccountRepository.getInstance().getRegisteredAccounts();
                int i = AccountRepository.getInstance().getInvalidAccountCount();
                // Compares the invalid count with the registered accounts: with 3 registered and 1
                // invalid, message_dialog_15 is shown and that one account is removed; with 3 of 3
                // invalid, message_dialog_16 is shown and the PIN error count, current id and
                // registration preferences are reset as well.
                if (i > 0) {
                    String message = getString(R.string.message_dialog_15);
                    if (i == accounts.size()) {
                        message = getString(R.string.message_dialog_16);
                        AppPrefs.getInstance().setErrorCountPin(0);
                        AccountRepository.getInstance().setCurrentId("");
                        AppPrefs.getInstance().resetRegistration();
                    }

                    if (AccountRepository.getInstance().hasInvalidAccounts()) {
                        for (CustomerAccount item : AccountRepository.getInstance().getInvalidAccounts()) {
                            AccountRepository.getInstance().removeAccount(item);
                        }
                    }
                    // Second refresh so the list no longer shows the removed accounts.
                    refreshAccounts(AccountListFragment.this);
                    // Information-only dialog with an empty title, confirm set to false and an
                    // action that does nothing.
                    showConfirmDialog(AccountListFragment.this, "", message, false, () -> {

                    });
                }

            }

            @Override
            public void onEnd() {
                ScreenHelper.onAttach(this);
            }

            @Override
            public void onRefresh() {
                ScreenHelper.onResume(this);
            }

            @Override
            public void onComplete() {
                ScreenHelper.onStop(this);
            }

            @Override
            public void onDismiss() {
                ScreenHelper.onDetach(this);
            }

            @Override
            public void onReset() {
                ScreenHelper.onPause(this);
            }

            @Override
            public void showFragment(Fragment fragment, boolean addToBackStack) {
                ScreenHelper.onFragmentChanged(this, fragment, addToBackStack);
            }
        }).requestAccountInfo(accounts);
    }

    /**
     * Refills the list in place from the repository, resets the header title and shows emptyView
     * only when the list ends up empty. It needs the views and adapter assigned in onViewCreated,
     * so it must not run before that.
     */
    public final void refreshList() {
        accounts.clear();
        accounts.addAll(AccountRepository.getInstance().getAccounts());
        titleView.setText(R.string.header_title_re_info_inquiry);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(accounts.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Row delete button. With exactly one listed account the delete-all path runs, clearing local
     * registrations and preferences too; with more, only this account is removed from the
     * repository after confirmation.
     */
    @Override
    public void onTransactionCancelled(CustomerAccount account) {
        Analytics.getInstance().logSelectContent(TAG, "btnDelete");
        if (accounts.size() == 1) {
            confirmDeleteAll();
        } else {
            showAlertDialog(getString(R.string.message_title_dialog_warning), getString(R.string.message_confirm_delete_account), true, () -> removeAccount(account));

        }
    }

    /**
     * These static helpers let the anonymous listeners and the inner task reach this fragment's
     * host callback, list refresh and dialog.
     */
    public static ScreenListener getCallback(AccountListFragment fragment) {
        return fragment.callback;
    }

    public static void refreshAccounts(AccountListFragment fragment) {
        fragment.refreshList();
    }

    public static void showConfirmDialog(AccountListFragment fragment, String title, String message, Boolean confirm, Runnable callback) {
        fragment.showAlertDialog(title, message, confirm, callback);
    }

    // Clears all local FIDO registrations and stored accounts in the background
    public class RegistrationCallback extends AsyncTaskAlternative {
        @Override
        public void onPreExecute() {
        }

        @Override
        public void doInBackground(Object object) {
            // A fresh FidoClient is created and initialized on each run before it is asked to
            // clear local registrations for the app's facets address.
            FidoClient client = new FidoClient(getActivity());
            client.initialize();
            client.clearLocalRegistrations(getActivity(), "https://facets.example/app/fido/facets.uaf", "");
        }

        @Override
        public void onPostExecute() {
            // Runs after the background step: clears stored accounts, zeroes the PIN error count,
            // resets registration preferences, then asks the host to refresh.
            AccountRepository.getInstance().clearAccounts();
            AppPrefs.getInstance().setErrorCountPin(0);
            AppPrefs.getInstance().resetRegistration();
            getCallback(AccountListFragment.this).onRefresh();
        }
    }

}
