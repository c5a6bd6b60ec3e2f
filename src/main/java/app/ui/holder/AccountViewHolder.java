/*
 * Binds an account row with either a fixed text for an active contract or the masked customer
 * number, plus the first symbol number masked with a dash. Row taps go to
 * TransactionUpdateListener.onTransactionUpdated. Touches on the nested list are replayed on the
 * row view, so touching inside the inner list acts like touching the row.
 */
package app.ui.holder;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.callbacks.TransactionUpdateListener;
import app.model.account.CustomerAccount;
import app.security.util.FormatUtil;

public class AccountViewHolder extends RecyclerView.ViewHolder {
    public TextView customerNumText;
    public TextView firstAccountNumText;
    public View viewItem;
    public RecyclerView accountListView;

    public AccountViewHolder(View view) {
        super(view);
        this.viewItem = view.findViewById(R.id.view_item);
        customerNumText = view.findViewById(R.id.customer_num);
        firstAccountNumText = view.findViewById(R.id.first_account_num);
        accountListView = view.findViewById(R.id.list_account_btn);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(CustomerAccount account, TransactionUpdateListener listener) {
        if (account.isContractActive()) {
            customerNumText.setText(itemView.getContext().getString(R.string.reg_account_info_inquiry_text15));
        } else {
            customerNumText.setText(FormatUtil.maskAccountNumber(account.decryptCustomerNumber()));
        }
        // Requires symbolNumberInfos to be non-null and to hold at least one entry, or this line
        // throws.
        firstAccountNumText.setText(FormatUtil.maskAccountDashed(account.symbolNumberInfos.get(0).decryptSymbolNumberEncoded()));
        viewItem.setOnClickListener(v -> listener.onTransactionUpdated(account));
        accountListView.setOnTouchListener((v, event) -> onItemTouch(v, event));
    }

    // Forwards touches on the inner list to the item view
    private boolean onItemTouch(View view, MotionEvent motionEvent) {
        // The row's result becomes the listener's return value. When it is true, as a clickable
        // view usually returns, the inner list does not handle that touch itself.
        return viewItem.onTouchEvent(motionEvent);
    }
}
