/*
 * Moshi model for the "okyakusamaJouhou" customer list.
 */
package app.model.account;

import java.util.List;

import com.squareup.moshi.Json;

public class CustomerResponse {
    @Json(name = "okyakusamaJouhou")
    public List<CustomerAccount> customers;

    /**
     * Encrypts each customer number and each symbol number in place; a null list is skipped.
     */
    public void decryptAll() {
        if (customers != null) {
            for (CustomerAccount a : customers) {
                a.encryptCustomerNumber(a.customerNumber);
                for (SymbolNumber n : a.symbolNumberInfos) {
                    n.encryptSymbolNumber(n.symbolNumber);
                }
            }
        }
    }
}
