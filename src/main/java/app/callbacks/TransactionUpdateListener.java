/*
 * Callback invoked with a CustomerAccount after it has been updated.
 */
package app.callbacks;

import app.model.account.CustomerAccount;

public interface TransactionUpdateListener {
    void onTransactionUpdated(CustomerAccount account);
}
