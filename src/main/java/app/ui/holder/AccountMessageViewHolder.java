/*
 * Binds an account row showing the masked customer number and, when the service is retained, a
 * message. Tapping the row flips the account's marked flag and notifies a
 * TransactionSelectListener.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.callbacks.TransactionSelectListener;
import app.model.account.CustomerAccount;
import app.security.util.FormatUtil;

public class AccountMessageViewHolder extends RecyclerView.ViewHolder {
    public TextView accountNumberText;
    public TextView messageText;
    public View itemContainer;

    public AccountMessageViewHolder(View view) {
        super(view);
        accountNumberText = view.findViewById(R.id.tv_account_number);
        messageText = view.findViewById(R.id.tv_message);
        itemContainer = view.findViewById(R.id.view_item);
    }

    public void bind(CustomerAccount account, TransactionSelectListener listener) {
        accountNumberText.setText(FormatUtil.maskAccountNumber(account.decryptCustomerNumber()));
        messageText.setVisibility(account.serviceRetained ? View.VISIBLE : View.GONE);
        itemContainer.setOnClickListener(view -> {
            // The flag flips before the listener runs, so the listener sees the new selection
            // state.
            account.marked = !account.marked;
            listener.onTransactionSelected(account);
        });
    }
}
