/*
 * Matches a transaction string to a stored customer account. parseAccountSuffix takes a trailing
 * token out of the string. findSelection compares that token with HmacUtil.signSha256Parts results
 * for each account in AccountRepository, trying four flag pairs per account. The first match
 * becomes an AccountSelection whose type and confirmed flag come from the matching pair. Null
 * input, short input or no match gives null.
 */
package app.security.util;

import java.util.List;

import app.data.repo.AccountRepository;
import app.helper.HmacUtil;
import app.model.account.CustomerAccount;

public class AccountSelector {
    // Returns the last "-"-separated part of the fourth "|"-separated field
    public static String parseAccountSuffix(String tx) {
        // The -1 limit keeps trailing empty fields, so "a|b|c|" still yields four fields and an
        // empty suffix instead of too few fields.
        String[] transactionData = tx.split("\\|", -1);

        if (transactionData == null || transactionData.length < 4) {
            return "";
        }

        // For example, a fourth field "x-y-z" gives "z", and a field with no "-" comes back whole.
        String[] recitence = transactionData[3].split("-", -1);
        return recitence[recitence.length - 1];
    }

    public static AccountSelection findSelection(String tx) {
        if (tx == null) {
            return null;
        }

        String suffix = parseAccountSuffix(tx);
        // An empty suffix ends the search before the repository is read. It comes from too few
        // fields or from a fourth field ending in "-".
        if (suffix.isEmpty()) {
            return null;
        }

        List<CustomerAccount> accounts = AccountRepository.getInstance().getAccounts();
        if (accounts.size() < 1) {
            return null;
        }

        for (CustomerAccount account : accounts) {
            // Tries the pairs (0,0), (0,1), (1,0) and (1,1) in that order for each account. The
            // pair that reproduces the suffix is what the selection reports.
            for (int i = 0; i <= 1; i++) {
                for (int j = 0; j <= 1; j++) {
                    String signature = HmacUtil.signSha256Parts("userid", account.decryptCustomerNumber(), Integer.toString(i), Integer.toString(j));
                    if (signature.equals(suffix)) {
                        return new AccountSelection(account, i, j);
                    }
                }
            }
        }
        return null;
    }

    public enum AuthType {
        Login, Transaction
    }

    public static class AccountSelection {
        public AuthType type;
        public Boolean confirmed;
        public CustomerAccount account;

        /**
         * An authTypeInt of 0 means Login and any other value means Transaction. confirmed is true
         * only for the pair (0,1), so a Transaction selection is never confirmed.
         */
        public AccountSelection(CustomerAccount accountItem, int authTypeInt, int confCodeInt) {
            this.account = accountItem;
            this.type = (authTypeInt == 0) ? AuthType.Login : AuthType.Transaction;
            this.confirmed = (authTypeInt == 0 && confCodeInt == 1);
        }
    }

}
