/*
 * Callback invoked with the CustomerAccount that was selected.
 */
package app.callbacks;

import app.model.account.CustomerAccount;

public interface TransactionSelectListener {
    void onTransactionSelected(CustomerAccount account);
}
