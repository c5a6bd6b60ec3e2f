/*
 * Binds a row with add-account and delete-all buttons, enabling each from the number of registered
 * accounts in AccountRepository and routing clicks to a TransactionEventListener.
 */
package app.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.callbacks.TransactionEventListener;
import app.data.repo.AccountRepository;
import app.helper.AppPrefs;

public class ActionViewHolder extends RecyclerView.ViewHolder {
    public View addAccountButton;
    public View deleteAllButton;

    public ActionViewHolder(View view) {
        super(view);
        addAccountButton = view.findViewById(R.id.btn_add_account);
        deleteAllButton = view.findViewById(R.id.btn_delete_all);
    }

    public void bind(TransactionEventListener onAddAccountClick) {
        int size = AccountRepository.getInstance().getRegisteredAccounts().size();

        // For example, with a maximum of 3, add stays enabled for 0 to 2 registered accounts and
        // is disabled at 3. Delete-all needs at least one account.
        addAccountButton.setEnabled(size < AppPrefs.getInstance().getMaxAccountNumber());
        deleteAllButton.setEnabled(size > 0);

        // The count is read only at bind time, so the enabled states change only when the row is
        // bound again.
        addAccountButton.setOnClickListener(view -> onAddAccountClick.onLoadFinished());
        deleteAllButton.setOnClickListener(view -> onAddAccountClick.onLoadStarted());
    }
}
