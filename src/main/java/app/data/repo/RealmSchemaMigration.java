package app.data.repo;

import app.customer.realm.b1;
import app.customer.realm.d1;
import app.customer.realm.n_2;
import app.customer.realm.v0;

public class RealmSchemaMigration implements v0 {

    @Override
    public void a(n_2 realm, long predecessorVersion, long successorVersion) {

        d1 schema = realm.b0();

        if (predecessorVersion == 0) {

            schema.c("AppConfigRealmModel")
                    .a("passcode", String.class);

            // AppIdentifierRealmModelの生成
            schema.c("AppIdentifierRealmModel")
                    .a("appIdentifier", String.class);

            // CustomerKigouBangouRealmModelの生成
            b1 kigouBangouField = schema.c("CustomerKigouBangouRealmModel")
                    .a("kigouBangou", String.class);

            // CustomerNumberInfoRealmModelの生成
            schema.c("CustomerNumberInfoRealmModel")
                    .a("customerNumber", String.class) // 顧客番号
                    .a("contractStatus", String.class) // サービス契約状況
                    .a("lastAuthTime", String.class) // 最終認証時刻
                    .a("isRegisteredBioAuth", Boolean.TYPE) // 生体認証登録状況
                    .a("useTransactionStatus", Boolean.TYPE) // 取引認証状況
                    .a("reservationService", Boolean.TYPE) // 予約サービス状況
                    .a("transactionRemainingTime", Long.class) // 残り時間
                    .a("authHash", String.class) // 認証ハッシュ値
                    .a("kigouBangouCount", int.class)
                    .b("kigouBangouList", kigouBangouField) // 記号番号のリスト
            ;

            predecessorVersion++;

        }

        if (predecessorVersion == 1) {

            schema.e("CustomerNumberInfoRealmModel")
                    .a("honninKakuninJisshiStatus", String.class);

            predecessorVersion++;

        }

        // Last step; it does not bump the version because no later block follows.
        if (predecessorVersion == 2) {

            schema.e("CustomerNumberInfoRealmModel")
                    .a("authMethod", String.class)
                    .a("aaId", String.class);

        }

    }

}
