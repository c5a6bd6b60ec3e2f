/*
 * Callback set for transaction lifecycle events on a CustomerAccount: added, progress, confirmed,
 * cancelled and removed, plus load start, load finish and retry notifications.
 */
package app.callbacks;

import app.model.account.CustomerAccount;

public interface TransactionEventListener {
    void onTransactionAdded(CustomerAccount transaction);
    void onTransactionProgress(CustomerAccount transaction, int progress);
    void onTransactionConfirmed(CustomerAccount transaction);
    void onTransactionCancelled(CustomerAccount transaction);
    void onTransactionRemoved(CustomerAccount transaction);
    void onLoadFinished();
    void onLoadStarted();
    void onRetry();
}
