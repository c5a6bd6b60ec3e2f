package app.model.account;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import com.squareup.moshi.Json;

import app.data.repo.BioAuthSettingsRealmModel;
import app.security.util.CryptoUtil;

public class CustomerAccount {

    @Json(name = "okyakusamaBangou")
    public String customerNumber = "";
    @Json(name = "keiyakuJoutai")
    public String contractStatus = "";
    @Json(name = "saishuuNinshouNichiji")
    public String lastAuthTimestamp ="";
    @Json(name = "kigouBangouKensuu")
    public int symbolNumberCount;
    @Json(name = "torihikiNinshouZanJikan")
    public Long tradingAuthRemainingTime;
    @Json(name = "torihikiNinshouRiyouStatus")
    public boolean tradingAuthEnabled;
    @Json(name = "serviceTeikyouHoryuuUmu")
    public boolean serviceRetained;
    @Json(name = "seitaiJouhouTourokuUmu")
    public boolean bodyInfoRegistered;
    @Json(name = "aaid")
    public String aaid;
    @Json(name = "ninshouHashChi")
    public String authHash;



    @Json(name = "kigouBangouJouhou")
    public List<SymbolNumber> symbolNumberInfos = new ArrayList<>();

    public boolean marked = false;

    public String note = "";
    /**
     * ikouYouPasswordHakkouUmu of P011601 / P010401: a migration password was issued, as the
     * customer's app is registered on a device. The registration screens branch on it.
     */
    public boolean selected = false;

    @Json(name = "honninKakuninJisshiStatus")
    public String identityCheckStatus = "";


    @Json(name = "ninshouHoushiki")
    public String authMethod = "";

    // Read by the registration screens; they keep these defaults until set.
    public String accountStatus = "";
    /** The account's numbers as AccountInfoFragment reads them (the first): those in symbolNumberInfos. */
    public final transient List<SymbolNumber> accounts = new AbstractList<SymbolNumber>() {
        @Override
        public SymbolNumber get(int index) {
            return symbolNumberInfos.get(index);
        }

        @Override
        public int size() {
            return symbolNumberInfos == null ? 0 : symbolNumberInfos.size();
        }
    };

    public CustomerAccount() {
        BioAuthSettingsRealmModel.BioAuthType unknownType = BioAuthSettingsRealmModel.BioAuthType.Unknown;
        // evaluated only; the result is not used
        unknownType.ordinal();
    }

    public String decryptCustomerNumber() {
        try {
            // Returns "" on any failure, which callers may still append as an entry.
            String encryptedCustomerNumber = CryptoUtil.decrypt(this.customerNumber);
            return encryptedCustomerNumber;
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isContractActive() {
        // Only "3" and "4" count as active, so the default "" is inactive. A null contractStatus
        // throws NullPointerException.
        return contractStatus.equals("3") || contractStatus.equals("4");
    }

    /**
     * The account number is the first symbol number, decrypted; "" when there is none.
     */
    public String getAccountNumber() {
        if (symbolNumberInfos == null || symbolNumberInfos.isEmpty()) {
            return "";
        }
        return symbolNumberInfos.get(0).decryptSymbolNumber();
    }

    /**
     * True when the account has an account number to show.
     */
    public boolean isValid() {
        return !getAccountNumber().isEmpty();
    }

    public void encryptCustomerNumber(String customerNumber) {
        try {
            // If encryption fails, customerNumber keeps its previous value and only the stack
            // trace is printed.
            this.customerNumber = CryptoUtil.encrypt(customerNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
