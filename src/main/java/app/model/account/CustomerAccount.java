package app.model.account;

import java.util.ArrayList;
import java.util.List;

import g.j.a.e_2;

import app.data.repo.BioAuthSettingsRealmModel;
import app.security.util.CryptoUtil;

public class CustomerAccount {

    @e_2(name = "okyakusamaBangou")
    public String customerNumber = "";
    @e_2(name = "keiyakuJoutai")
    public String contractStatus = "";
    @e_2(name = "saishuuNinshouNichiji")
    public String lastAuthTimestamp ="";
    @e_2(name = "kigouBangouKensuu")
    public int symbolNumberCount;
    @e_2(name = "torihikiNinshouZanJikan")
    public Long tradingAuthRemainingTime;
    @e_2(name = "torihikiNinshouRiyouStatus")
    public boolean tradingAuthEnabled;
    @e_2(name = "serviceTeikyouHoryuuUmu")
    public boolean serviceRetained;
    @e_2(name = "seitaiJouhouTourokuUmu")
    public boolean bodyInfoRegistered;
    @e_2(name = "aaid")
    public String aaid;
    @e_2(name = "ninshouHashChi")
    public String authHash;



    @e_2(name = "kigouBangouJouhou")
    public List<SymbolNumber> symbolNumberInfos = new ArrayList<>();

    public boolean marked = false;

    public String note = "";
    public boolean selected = false;

    @e_2(name = "honninKakuninJisshiStatus")
    public String identityCheckStatus = "";


    @e_2(name = "ninshouHoushiki")
    public String authMethod = "";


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
