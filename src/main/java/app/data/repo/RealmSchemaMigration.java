/*
 * Realm migration that upgrades the schema one version step at a time from the stored version.
 * Version 0 creates the config, identifier, kigouBangou and customer-number classes, with the
 * customer class holding a list of kigouBangou objects. Version 1 adds a status field to the
 * customer class, and version 2 adds authMethod and aaId to it.
 */
package app.data.repo;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class RealmSchemaMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long predecessorVersion, long successorVersion) {

        RealmSchema schema = realm.getSchema();

        if (predecessorVersion == 0) {

            schema.create("AppConfigRealmModel")
                    .addField("passcode", String.class);

            // AppIdentifierRealmModelの生成
            schema.create("AppIdentifierRealmModel")
                    .addField("appIdentifier", String.class);

            // CustomerKigouBangouRealmModelの生成
            RealmObjectSchema kigouBangouField = schema.create("CustomerKigouBangouRealmModel")
                    .addField("kigouBangou", String.class);

            // CustomerNumberInfoRealmModelの生成
            schema.create("CustomerNumberInfoRealmModel")
                    .addField("customerNumber", String.class) // 顧客番号
                    .addField("contractStatus", String.class) // サービス契約状況
                    .addField("lastAuthTime", String.class) // 最終認証時刻
                    .addField("isRegisteredBioAuth", Boolean.TYPE) // 生体認証登録状況
                    .addField("useTransactionStatus", Boolean.TYPE) // 取引認証状況
                    .addField("reservationService", Boolean.TYPE) // 予約サービス状況
                    .addField("transactionRemainingTime", Long.class) // 残り時間
                    .addField("authHash", String.class) // 認証ハッシュ値
                    .addField("kigouBangouCount", int.class)
                    .addRealmListField("kigouBangouList", kigouBangouField) // 記号番号のリスト
            ;

            // Raising the version lets the next block run in the same call, so a version-0
            // database passes through every later step in order.
            predecessorVersion++;

        }

        if (predecessorVersion == 1) {

            schema.get("CustomerNumberInfoRealmModel")
                    .addField("honninKakuninJisshiStatus", String.class);

            predecessorVersion++;

        }

        // Final step; being last, it leaves predecessorVersion as it is.
        if (predecessorVersion == 2) {

            schema.get("CustomerNumberInfoRealmModel")
                    .addField("authMethod", String.class)
                    .addField("aaId", String.class);

        }

    }

}
