/*
 * Shows one decrypted symbol number in a list row, masked as by FormatUtil.maskAccountDashed, or
 * blank when it decrypts to an empty string.
 */
package app.ui.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.callbacks.TransactionUpdateListener;
import app.model.account.SymbolNumber;
import app.security.util.FormatUtil;

public class AccountNameViewHolder extends RecyclerView.ViewHolder {
    public final TextView accountNameText;

    public AccountNameViewHolder(View view) {
        super(view);
        accountNameText = view.findViewById(R.id.item_account);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(SymbolNumber symbolNumber, TransactionUpdateListener listener) {
        if (!symbolNumber.decryptSymbolNumber().isEmpty()) {
            accountNameText.setText(FormatUtil.maskAccountDashed(symbolNumber.decryptSymbolNumber()));
        } else {
            // Setting the text in both branches clears whatever an earlier bind of this recycled
            // row displayed.
            accountNameText.setText("");
        }
    }
}
