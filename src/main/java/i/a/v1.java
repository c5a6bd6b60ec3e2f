/*
 * Maps a customer-number settings record onto a Realm table row. A static schema description
 * declares thirteen persisted properties, the nested class a resolves each of them to a column
 * key, and the proxy's getters and setters read and write the bound row through those keys.
 * Objects enter the database in two ways: copyOrUpdate and copy build a row and return a managed
 * proxy, while insert and insertList write native columns directly and return or cache row keys.
 * Every path shares a caller-supplied identity cache, so an object met twice is written once and
 * linked list items reuse rows already created in the same pass. The kigouBangouList links are
 * written only after the parent row exists, and each item not yet written is handed to t1.
 */
package i.a;

import app.customer.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;
import app.customer.realm.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import app.data.repo.UserSettingsRealmModel;
import app.data.repo.ValueRealmModel;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Realm proxy for the "CustomerNumberInfoRealmModel" schema class.
 */
public class v1 extends UserSettingsRealmModel implements RealmObjectProxy, w1 {

    /**
     * Built once when the class loads; getExpectedObjectSchema hands back this same instance
     * rather than rebuilding it.
     */
    public static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchema();

    /**
     * Column keys for this class, taken from the thread's object context in
     * realm$injectObjectContext; every getter and setter indexes the row with these keys, so they
     * must match the schema of the open Realm.
     */
    public a columnInfo;
    /**
     * Binds the proxy to its Realm and row. It stays null until realm$injectObjectContext runs,
     * and that method returns early once it is set, so the binding happens at most once.
     */
    public ProxyState<UserSettingsRealmModel> proxyState;
    /**
     * Lazily created wrapper over the native link list, filled on the first getKigouBangouList
     * call and returned unchanged on later calls.
     */
    public RealmList<ValueRealmModel> kigouBangouList;

    /**
     * Ends the construction phase that every setter tests with isUnderConstruction. proxyState is
     * dereferenced here, so it must already be non-null when this body runs.
     */
    public v1() {
        proxyState.setConstructionFinished();
    }

    /**
     * Creates a new row from an unmanaged object. All scalar fields go into one OsObjectBuilder,
     * the row is created in a single step, and the resulting proxy is cached before the list is
     * copied. The update flag is not used for this object's own fields; it is only passed on to
     * t1.copyOrUpdate for list items.
     */
    public static UserSettingsRealmModel copy(Realm realm, a columnInfo, UserSettingsRealmModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A cache hit returns the proxy made earlier in the same copy pass, so an object
        // referenced twice ends up as one row.
        RealmObjectProxy cachedRealmObject = cache.get((object));
        if (cachedRealmObject != null) {
            return (UserSettingsRealmModel) cachedRealmObject;
        }

        Table table = realm.getTable(UserSettingsRealmModel.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Each builder call pairs a column key from columnInfo with the matching source getter;
        // nothing is written until createNewObject builds the whole row.
        builder.addString(columnInfo.customerNumberIndex, object.getCustomerNumber());
        builder.addString(columnInfo.contractStatusIndex, object.getContractStatus());
        builder.addString(columnInfo.lastAuthTimeIndex, object.getLastAuthTime());
        builder.addBoolean(columnInfo.isRegisteredBioAuthIndex, object.getIsRegisteredBioAuth());
        builder.addBoolean(columnInfo.useTransactionStatusIndex, object.getUseTransactionStatus());
        builder.addBoolean(columnInfo.reservationServiceIndex, object.getReservationService());
        builder.addInteger(columnInfo.transactionRemainingTimeIndex, object.getTransactionRemainingTime());
        builder.addString(columnInfo.authHashIndex, object.getAuthHash());
        builder.addInteger(columnInfo.kigouBangouCountIndex, object.getKigouBangouCount());
        builder.addString(columnInfo.honninKakuninJisshiStatusIndex, object.getHonninKakuninJisshiStatus());
        builder.addString(columnInfo.authMethodIndex, object.getAuthMethod());
        builder.addString(columnInfo.aaIdIndex, object.getAaId());

        // Wraps the freshly created row in a proxy through the thread-local object context (see
        // newProxyInstance).
        v1 realmObject = v1.newProxyInstance(realm, builder.createNewObject());
        // The proxy is cached before the list is copied, so an item graph that leads back to this
        // object finds the proxy instead of copying it again.
        cache.put(object, realmObject);

        RealmList<ValueRealmModel> kigouBangouListList = object.getKigouBangouList();
        // A null source list leaves the new row's list untouched, while a non-null one replaces
        // its contents with exactly the source items.
        if (kigouBangouListList != null) {
            RealmList<ValueRealmModel> kigouBangouListRealmList = realmObject.getKigouBangouList();
            // Clearing first means the managed list ends with the same items in the same order as
            // the source, with nothing left over.
            kigouBangouListRealmList.clear();
            for (int i = 0; i < kigouBangouListList.size(); i++) {
                ValueRealmModel kigouBangouListItem = kigouBangouListList.get(i);
                // Items already copied in this pass are linked through their existing proxy. The
                // others are copied by t1.copyOrUpdate using ValueRealmModel's column info, with
                // the same cache and flags passed along.
                ValueRealmModel cacheitem = (ValueRealmModel) cache.get(kigouBangouListItem);
                if (cacheitem != null) {
                    kigouBangouListRealmList.add(cacheitem);
                } else {
                    kigouBangouListRealmList.add(t1.copyOrUpdate(realm, (t1.a) realm.getSchema().getColumnInfo(ValueRealmModel.class), kigouBangouListItem, update, cache, flags));
                }
            }
        }

        return realmObject;
    }

    /**
     * Returns the argument itself when it is already a live proxy of a Realm with the same file
     * path. It throws when the argument belongs to a Realm on another thread. Otherwise it falls
     * back to the cache, then to copy.
     */
    public static UserSettingsRealmModel copyOrUpdate(Realm realm, a columnInfo, UserSettingsRealmModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen proxies skip the ownership checks and are copied as if unmanaged.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy existingProxy = (RealmObjectProxy) object;
            // A proxy whose state holds no Realm falls through to the cache and copy path.
            if (existingProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = existingProxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so a proxy of the same file opened
                // on a different thread is rejected with an exception rather than returned.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already managed by this Realm: nothing to copy
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Identity lookup in the shared cache; if this object was copied earlier in the pass, its
        // proxy is reused.
        RealmObjectProxy realmObject = cache.get((object));
        if (realmObject != null) {
            return (UserSettingsRealmModel) realmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Resolves every column key for this class against the given schema by constructing a.
     */
    public static a createColumnInfo(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    public static OsObjectSchemaInfo createExpectedObjectSchema() {
        // The 13 here matches the thirteen properties added below and the 13 passed to ColumnInfo
        // in a; the trailing 0 adds no computed properties.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "CustomerNumberInfoRealmModel", false, 13, 0);
        // None of the properties is a primary key, so copy has nothing to look up an existing row
        // by and always creates a new row. Only the three booleans and kigouBangouCount are marked
        // required, which fits their primitive getters; the strings and the Long may hold null.
        builder.addPersistedProperty("", "customerNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "contractStatus", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "lastAuthTime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "isRegisteredBioAuth", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "useTransactionStatus", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "reservationService", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "transactionRemainingTime", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "authHash", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "kigouBangouCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "honninKakuninJisshiStatus", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "authMethod", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "aaId", RealmFieldType.STRING, false, false, false);
        // A list of links to CustomerKigouBangouRealmModel rows. In Java its items are
        // ValueRealmModel objects, which are copied and inserted through t1.
        builder.addPersistedLinkProperty("", "kigouBangouList", RealmFieldType.LIST, "CustomerKigouBangouRealmModel");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchema() {
        return schemaInfo;
    }

    /**
     * Writes the object straight into a new row using native setters and returns the new object
     * key, without creating a proxy. A live proxy from a Realm with the same path is not written
     * again; its existing key is returned instead.
     */
    public static long insert(Realm realm, UserSettingsRealmModel object, Map<RealmModel, Long> cache) {
        // Frozen proxies, and proxies of a Realm with a different path, fall through and are
        // written as new rows.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(UserSettingsRealmModel.class);
        long tableNativePtr = table.getNativePtr();
        a columnInfo = (a) realm.getSchema().getColumnInfo(UserSettingsRealmModel.class);
        // Allocates an empty row; the column writes below fill it.
        long rowIndex = OsObject.createRow(table);
        // The key is cached before the fields and list are written, so list items that lead back
        // to this object reuse this row.
        cache.put(object, rowIndex);
        String realmGet$customerNumber = object.getCustomerNumber();
        // Each nullable string becomes a column null when the getter returns null, and is written
        // with setString otherwise; the same pattern repeats for every string column below.
        if (realmGet$customerNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.customerNumberIndex, rowIndex, realmGet$customerNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.customerNumberIndex, rowIndex, false);
        }
        String realmGet$contractStatus = object.getContractStatus();
        if (realmGet$contractStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contractStatusIndex, rowIndex, realmGet$contractStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contractStatusIndex, rowIndex, false);
        }
        String realmGet$lastAuthTime = object.getLastAuthTime();
        if (realmGet$lastAuthTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastAuthTimeIndex, rowIndex, realmGet$lastAuthTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastAuthTimeIndex, rowIndex, false);
        }
        // The booleans, like kigouBangouCount further down, come from primitive getters and are
        // written without a null check.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRegisteredBioAuthIndex, rowIndex, object.getIsRegisteredBioAuth(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.useTransactionStatusIndex, rowIndex, object.getUseTransactionStatus(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.reservationServiceIndex, rowIndex, object.getReservationService(), false);
        // The Long getter result is read as a Number; null sets the column to null, and otherwise
        // its longValue is stored.
        Number realmGet$transactionRemainingTime = object.getTransactionRemainingTime();
        if (realmGet$transactionRemainingTime != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.transactionRemainingTimeIndex, rowIndex, realmGet$transactionRemainingTime.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.transactionRemainingTimeIndex, rowIndex, false);
        }
        String realmGet$authHash = object.getAuthHash();
        if (realmGet$authHash != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.authHashIndex, rowIndex, realmGet$authHash, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.authHashIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.kigouBangouCountIndex, rowIndex, object.getKigouBangouCount(), false);
        String realmGet$honninKakuninJisshiStatus = object.getHonninKakuninJisshiStatus();
        if (realmGet$honninKakuninJisshiStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.honninKakuninJisshiStatusIndex, rowIndex, realmGet$honninKakuninJisshiStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.honninKakuninJisshiStatusIndex, rowIndex, false);
        }
        String realmGet$authMethod = object.getAuthMethod();
        if (realmGet$authMethod != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.authMethodIndex, rowIndex, realmGet$authMethod, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.authMethodIndex, rowIndex, false);
        }
        String realmGet$aaId = object.getAaId();
        if (realmGet$aaId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.aaIdIndex, rowIndex, realmGet$aaId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.aaIdIndex, rowIndex, false);
        }

        // Opens the new row's link column. When the source size equals the native size, each slot
        // is overwritten in place with setRow; otherwise the native list is emptied and rebuilt
        // with addRow. For example, a source of 3 against a native size of 3 gives setRow at 0, 1
        // and 2, while a source of 3 against 0 gives removeAll and then three addRow calls.
        OsList kigouBangouListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.kigouBangouListIndex);
        RealmList<ValueRealmModel> kigouBangouListList = object.getKigouBangouList();
        if (kigouBangouListList != null && kigouBangouListList.size() == kigouBangouListOsList.size()) {
            int objectCount = kigouBangouListList.size();
            for (int i = 0; i < objectCount; i++) {
                ValueRealmModel kigouBangouListItem = kigouBangouListList.get(i);
                // Items not yet written go to t1.insert with the same cache, so an item shared by
                // two parents gets one row, and both lists point at it.
                Long cacheItemIndexkigouBangouList = cache.get(kigouBangouListItem);
                if (cacheItemIndexkigouBangouList == null) {
                    cacheItemIndexkigouBangouList = t1.insert(realm, kigouBangouListItem, cache);
                }
                kigouBangouListOsList.setRow(i, cacheItemIndexkigouBangouList);
            }
        } else {
            // If the source list is null, the native list is simply left empty.
            kigouBangouListOsList.removeAll();
            if (kigouBangouListList != null) {
                for (ValueRealmModel kigouBangouListItem :
                        kigouBangouListList) {
                    Long cacheItemIndexkigouBangouList = cache.get(kigouBangouListItem);
                    if (cacheItemIndexkigouBangouList == null) {
                        cacheItemIndexkigouBangouList = t1.insert(realm, kigouBangouListItem, cache);
                    }
                    kigouBangouListOsList.addRow(cacheItemIndexkigouBangouList);
                }
            }
        }
        return rowIndex;
    }

    /**
     * Performs the same writes as insert for each object from the iterator, but resolves the
     * table, native pointer and column info once for the whole batch. It returns nothing; every
     * resulting row key is left in the cache.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(UserSettingsRealmModel.class);
        long tableNativePtr = table.getNativePtr();
        a columnInfo = (a) realm.getSchema().getColumnInfo(UserSettingsRealmModel.class);
        UserSettingsRealmModel object = null;
        while (objects.hasNext()) {
            object = (UserSettingsRealmModel) objects.next();
            // Objects already cached are skipped, whether they appeared earlier in the iterator or
            // were written as another object's list item. Duplicates in the input therefore
            // produce one row.
            if (cache.containsKey(object)) {
                continue;
            }
            // A live proxy of a Realm with the same path is not rewritten; only its existing key
            // is recorded in the cache.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            // From here on, the steps match insert: create the row, cache its key, write each
            // column, then fill the list.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$customerNumber = object.getCustomerNumber();
            if (realmGet$customerNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.customerNumberIndex, rowIndex, realmGet$customerNumber, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.customerNumberIndex, rowIndex, false);
            }
            String realmGet$contractStatus = object.getContractStatus();
            if (realmGet$contractStatus != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.contractStatusIndex, rowIndex, realmGet$contractStatus, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.contractStatusIndex, rowIndex, false);
            }
            String realmGet$lastAuthTime = object.getLastAuthTime();
            if (realmGet$lastAuthTime != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.lastAuthTimeIndex, rowIndex, realmGet$lastAuthTime, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.lastAuthTimeIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isRegisteredBioAuthIndex, rowIndex, object.getIsRegisteredBioAuth(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.useTransactionStatusIndex, rowIndex, object.getUseTransactionStatus(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.reservationServiceIndex, rowIndex, object.getReservationService(), false);
            Number realmGet$transactionRemainingTime = object.getTransactionRemainingTime();
            if (realmGet$transactionRemainingTime != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.transactionRemainingTimeIndex, rowIndex, realmGet$transactionRemainingTime.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.transactionRemainingTimeIndex, rowIndex, false);
            }
            String realmGet$authHash = object.getAuthHash();
            if (realmGet$authHash != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.authHashIndex, rowIndex, realmGet$authHash, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.authHashIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.kigouBangouCountIndex, rowIndex, object.getKigouBangouCount(), false);
            String realmGet$honninKakuninJisshiStatus = object.getHonninKakuninJisshiStatus();
            if (realmGet$honninKakuninJisshiStatus != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.honninKakuninJisshiStatusIndex, rowIndex, realmGet$honninKakuninJisshiStatus, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.honninKakuninJisshiStatusIndex, rowIndex, false);
            }
            String realmGet$authMethod = object.getAuthMethod();
            if (realmGet$authMethod != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.authMethodIndex, rowIndex, realmGet$authMethod, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.authMethodIndex, rowIndex, false);
            }
            String realmGet$aaId = object.getAaId();
            if (realmGet$aaId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.aaIdIndex, rowIndex, realmGet$aaId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.aaIdIndex, rowIndex, false);
            }

            // The list is handled as in insert: overwrite in place when the sizes match, otherwise
            // clear and append, delegating unwritten items to t1.insert.
            OsList kigouBangouListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.kigouBangouListIndex);
            RealmList<ValueRealmModel> kigouBangouListList = object.getKigouBangouList();
            if (kigouBangouListList != null && kigouBangouListList.size() == kigouBangouListOsList.size()) {
                int objectCount = kigouBangouListList.size();
                for (int i = 0; i < objectCount; i++) {
                    ValueRealmModel kigouBangouListItem = kigouBangouListList.get(i);
                    Long cacheItemIndexkigouBangouList = cache.get(kigouBangouListItem);
                    if (cacheItemIndexkigouBangouList == null) {
                        cacheItemIndexkigouBangouList = t1.insert(realm, kigouBangouListItem, cache);
                    }
                    kigouBangouListOsList.setRow(i, cacheItemIndexkigouBangouList);
                }
            } else {
                kigouBangouListOsList.removeAll();
                if (kigouBangouListList != null) {
                    for (ValueRealmModel kigouBangouListItem :
                            kigouBangouListList) {
                        Long cacheItemIndexkigouBangouList = cache.get(kigouBangouListItem);
                        if (cacheItemIndexkigouBangouList == null) {
                            cacheItemIndexkigouBangouList = t1.insert(realm, kigouBangouListItem, cache);
                        }
                        kigouBangouListOsList.addRow(cacheItemIndexkigouBangouList);
                    }
                }
            }
        }
    }

    /**
     * Hands realm, row and column info to the proxy through the thread-local object context, with
     * acceptDefaultValue false and no excluded fields. The context is set before construction and
     * cleared after it, so realm$injectObjectContext, which reads it, sees this row, and no later
     * proxy on the thread sees stale values.
     */
    public static v1 newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, realm.getSchema().getColumnInfo(UserSettingsRealmModel.class), false, Collections.emptyList());
        v1 object = new v1();
        context.clear();
        return object;
    }

    @Override
    public void realm$injectObjectContext() {
        // Once proxyState exists, the context is not read again, so a second call cannot rebind
        // the proxy to another row.
        if (proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // Column info, Realm, row, the default-value flag and the excluded fields all come from
        // the same context entry, set for example by newProxyInstance.
        this.columnInfo = (a) context.getColumnInfo();
        this.proxyState = new ProxyState<UserSettingsRealmModel>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Writes to the column at aaIdIndex.
     */
    @Override
    public void setLoginName(String value) {
        // During construction, the write goes straight to the table with the trailing true flag,
        // and it is skipped entirely unless acceptDefaultValue is set. Proxies made by
        // newProxyInstance pass false, so such calls do nothing.
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            // A null value is stored as a column null rather than passed to setString.
            if (value == null) {
                row.getTable().setNull(this.columnInfo.aaIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.aaIdIndex, row.getObjectKey(), value, true);
        } else {
            // After construction, checkIfValid runs first, so a closed or invalid Realm fails here
            // before the row is touched.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.aaIdIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.aaIdIndex, value);
        }
    }

    /**
     * Writes to the column at authHashIndex, with the same construction-phase and null handling as
     * setLoginName.
     */
    @Override
    public void setAaId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.authHashIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.authHashIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.authHashIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.authHashIndex, value);
        }
    }

    /**
     * Writes to the column at authMethodIndex, with the same construction-phase and null handling
     * as the other string setters.
     */
    @Override
    public void setPushToken(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.authMethodIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.authMethodIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.authMethodIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.authMethodIndex, value);
        }
    }

    /**
     * Writes to the column at contractStatusIndex.
     */
    @Override
    public void setAuthMethodCode(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.contractStatusIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.contractStatusIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.contractStatusIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.contractStatusIndex, value);
        }
    }

    /**
     * Writes to the column at customerNumberIndex.
     */
    @Override
    public void setCustomerNumber(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.customerNumberIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.customerNumberIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.customerNumberIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.customerNumberIndex, value);
        }
    }

    /**
     * Writes to the column at honninKakuninJisshiStatusIndex.
     */
    @Override
    public void setAuthTime(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.honninKakuninJisshiStatusIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.honninKakuninJisshiStatusIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.honninKakuninJisshiStatusIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.honninKakuninJisshiStatusIndex, value);
        }
    }

    /**
     * Writes to the column at isRegisteredBioAuthIndex; the value is primitive, so there is no
     * null branch.
     */
    @Override
    public void setRegistered(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.isRegisteredBioAuthIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.isRegisteredBioAuthIndex, value);
        }
    }

    /**
     * Writes to the column at kigouBangouCountIndex. The int is widened to long here, and
     * getKigouBangouCount narrows it back with a cast.
     */
    @Override
    public void setAuthCount(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.kigouBangouCountIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.kigouBangouCountIndex, value);
        }
    }

    /**
     * Replaces the contents of the link list. During construction the call does nothing unless
     * default values are accepted and the field is not excluded, and unmanaged items are first
     * copied into the Realm.
     */
    @Override
    public void setKigouBangouList(RealmList<ValueRealmModel> value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A field listed in excludeFields is skipped during construction.
            if (this.proxyState.getExcludeFields$realm().contains("kigouBangouList")) {
                return;
            }
            // Unmanaged items are copied into the Realm before they are linked
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) this.proxyState.getRealm$realm();
                final RealmList<ValueRealmModel> original = value;
                value = new RealmList<>();
                for (ValueRealmModel item : original) {
                    // Null entries and already-managed items are kept as they are, while other
                    // items are copied with copyToRealm. The caller's own list is not modified,
                    // because value is rebound to a new RealmList.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Both the construction path and the normal path reach this point, so both require a valid
        // Realm.
        this.proxyState.getRealm$realm().checkIfValid();
        OsList osList = this.proxyState.getRow$realm().getModelList(this.columnInfo.kigouBangouListIndex);
        // Equal sizes overwrite each slot in place. Any other case clears the list and appends the
        // items. For example, 2 items against a native size of 5 gives removeAll and then two
        // addRow calls, leaving 2 links.
        if (value != null && value.size() == osList.size()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                // checkValidObject runs on each item before its row key is read through the cast
                // to RealmObjectProxy.
                this.proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            // A null value leaves the list cleared and stops there.
            if (value == null) {
                return;
            }
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                this.proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Writes to the column at reservationServiceIndex; the value is primitive, so there is no null
     * branch.
     */
    @Override
    public void setReservationService(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.reservationServiceIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.reservationServiceIndex, value);
        }
    }

    /**
     * Writes to the column at lastAuthTimeIndex.
     */
    @Override
    public void setDeviceName(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.lastAuthTimeIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.lastAuthTimeIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.lastAuthTimeIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.lastAuthTimeIndex, value);
        }
    }

    /**
     * Writes to the column at transactionRemainingTimeIndex. A null Long is stored as a column
     * null; any other value is unboxed into setLong.
     */
    @Override
    public void setRegisteredAt(Long value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.transactionRemainingTimeIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(this.columnInfo.transactionRemainingTimeIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.transactionRemainingTimeIndex);
                return;
            }
            this.proxyState.getRow$realm().setLong(this.columnInfo.transactionRemainingTimeIndex, value);
        }
    }

    /**
     * Writes to the column at useTransactionStatusIndex.
     */
    @Override
    public void setReviewed(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.useTransactionStatusIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.useTransactionStatusIndex, value);
        }
    }

    @Override
    public String getCustomerNumber() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.customerNumberIndex);
    }

    @Override
    public String getContractStatus() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.contractStatusIndex);
    }

    /**
     * Two proxies are equal only if they have the same class, Realm path, version, version ID,
     * table name and object key. Field values are never compared, so two rows with identical data
     * are still unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // An exact class match is required, so a subclass or a plain UserSettingsRealmModel is
        // never equal to this proxy.
        if (v1.class != o.getClass()) {
            return false;
        }

        v1 aCustomerNumberInfo = (v1) o;

        BaseRealm currentRealm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = aCustomerNumberInfo.proxyState.getRealm$realm();
        String path = currentRealm.getPath();
        String otherPath = otherRealm.getPath();
        // The path comparison is null-safe: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Comparing versions makes the same row read at two different snapshots unequal.
        if (currentRealm.getVersion() != otherRealm.getVersion()) return false;
        if (!currentRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCustomerNumberInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (this.proxyState.getRow$realm().getObjectKey() != aCustomerNumberInfo.proxyState.getRow$realm().getObjectKey()) return false;
        return true;
    }

    /**
     * Combines the Realm path, table name and object key using the 17/31 pattern. The version is
     * left out, which stays consistent with equals because equal proxies always share those three
     * values.
     */
    @Override
    public int hashCode() {
        String realmName = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long rowIndex = this.proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int. For example, a key of 5 gives 5 ^ 0 = 5, while a key
        // of 2^32 gives 2^32 ^ 1, which the cast turns into 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String getAuthMethod() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.authMethodIndex);
    }

    @Override
    public String getHonninKakuninJisshiStatus() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.honninKakuninJisshiStatusIndex);
    }

    @Override
    public String getAaId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.aaIdIndex);
    }

    @Override
    public RealmList<ValueRealmModel> getKigouBangouList() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.kigouBangouList != null) {
            return this.kigouBangouList;
        }
        OsList osList = this.proxyState.getRow$realm().getModelList(this.columnInfo.kigouBangouListIndex);
        this.kigouBangouList = new RealmList<>(ValueRealmModel.class, osList, this.proxyState.getRealm$realm());
        return this.kigouBangouList;
    }

    @Override
    public int getKigouBangouCount() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.kigouBangouCountIndex);
    }

    @Override
    public boolean getIsRegisteredBioAuth() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.isRegisteredBioAuthIndex);
    }

    /**
     * Other code reaches this proxy's Realm and row through this accessor, for example
     * copyOrUpdate, insert and equals.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    @Override
    public String getLastAuthTime() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.lastAuthTimeIndex);
    }

    @Override
    public boolean getReservationService() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.reservationServiceIndex);
    }

    /**
     * Returns "Invalid object" when the object is not valid, for instance after its row is deleted
     * or its Realm is closed. Otherwise it prints every column in schema order, with null fields
     * shown as "null" and the list shown only by its size, as in
     * RealmList<CustomerKigouBangouRealmModel>[2].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("CustomerNumberInfoRealmModel = proxy[");
        builder.append("{customerNumber:");
        // Each nullable getter is called twice, once for the null check and once for the value, so
        // each call reads the row again.
        builder.append(getCustomerNumber() != null ? getCustomerNumber() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{contractStatus:");
        builder.append(getContractStatus() != null ? getContractStatus() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{lastAuthTime:");
        builder.append(getLastAuthTime() != null ? getLastAuthTime() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{isRegisteredBioAuth:");
        builder.append(getIsRegisteredBioAuth());
        builder.append("}");
        builder.append(",");
        builder.append("{useTransactionStatus:");
        builder.append(getUseTransactionStatus());
        builder.append("}");
        builder.append(",");
        builder.append("{reservationService:");
        builder.append(getReservationService());
        builder.append("}");
        builder.append(",");
        builder.append("{transactionRemainingTime:");
        builder.append(getTransactionRemainingTime() != null ? getTransactionRemainingTime() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{authHash:");
        builder.append(getAuthHash() != null ? getAuthHash() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{kigouBangouCount:");
        builder.append(getKigouBangouCount());
        builder.append("}");
        builder.append(",");
        builder.append("{honninKakuninJisshiStatus:");
        builder.append(getHonninKakuninJisshiStatus() != null ? getHonninKakuninJisshiStatus() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{authMethod:");
        builder.append(getAuthMethod() != null ? getAuthMethod() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{aaId:");
        builder.append(getAaId() != null ? getAaId() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{kigouBangouList:");
        builder.append("RealmList<CustomerKigouBangouRealmModel>[").append(getKigouBangouList().size()).append("]");
        builder.append("}");
        builder.append("]");

        return builder.toString();
    }

    @Override
    public boolean getUseTransactionStatus() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.useTransactionStatusIndex);
    }

    @Override
    public String getAuthHash() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.authHashIndex);
    }

    @Override
    public Long getTransactionRemainingTime() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().isNull(this.columnInfo.transactionRemainingTimeIndex) ? null : this.proxyState.getRow$realm().getLong(this.columnInfo.transactionRemainingTimeIndex);
    }

    /**
     * Holds one column key per property, looked up by name in the schema entry
     * "CustomerNumberInfoRealmModel". Accessors never use names at run time, only these keys.
     */
    public static final class a extends ColumnInfo {
        public long customerNumberIndex;
        public long contractStatusIndex;
        public long lastAuthTimeIndex;
        public long isRegisteredBioAuthIndex;
        public long useTransactionStatusIndex;
        public long reservationServiceIndex;
        public long transactionRemainingTimeIndex;
        public long authHashIndex;
        public long kigouBangouCountIndex;
        public long honninKakuninJisshiStatusIndex;
        public long authMethodIndex;
        public long aaIdIndex;
        public long kigouBangouListIndex;

        public a(OsSchemaInfo schemaInfo) {
            // Sizes the base class for 13 columns, which matches the thirteen addColumnDetails
            // calls below.
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("CustomerNumberInfoRealmModel");
            // addColumnDetails is given the Java field name and the internal column name,
            // identical here, and returns the key stored in the field.
            this.customerNumberIndex = this.addColumnDetails("customerNumber", "customerNumber", objectSchemaInfo);
            this.contractStatusIndex = this.addColumnDetails("contractStatus", "contractStatus", objectSchemaInfo);
            this.lastAuthTimeIndex = this.addColumnDetails("lastAuthTime", "lastAuthTime", objectSchemaInfo);
            this.isRegisteredBioAuthIndex = this.addColumnDetails("isRegisteredBioAuth", "isRegisteredBioAuth", objectSchemaInfo);
            this.useTransactionStatusIndex = this.addColumnDetails("useTransactionStatus", "useTransactionStatus", objectSchemaInfo);
            this.reservationServiceIndex = this.addColumnDetails("reservationService", "reservationService", objectSchemaInfo);
            this.transactionRemainingTimeIndex = this.addColumnDetails("transactionRemainingTime", "transactionRemainingTime", objectSchemaInfo);
            this.authHashIndex = this.addColumnDetails("authHash", "authHash", objectSchemaInfo);
            this.kigouBangouCountIndex = this.addColumnDetails("kigouBangouCount", "kigouBangouCount", objectSchemaInfo);
            this.honninKakuninJisshiStatusIndex = this.addColumnDetails("honninKakuninJisshiStatus", "honninKakuninJisshiStatus", objectSchemaInfo);
            this.authMethodIndex = this.addColumnDetails("authMethod", "authMethod", objectSchemaInfo);
            this.aaIdIndex = this.addColumnDetails("aaId", "aaId", objectSchemaInfo);
            this.kigouBangouListIndex = this.addColumnDetails("kigouBangouList", "kigouBangouList", objectSchemaInfo);
        }

        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            final a src1 = (a) src;
            final a dst1 = (a) dst;
            dst1.customerNumberIndex = src1.customerNumberIndex;
            dst1.contractStatusIndex = src1.contractStatusIndex;
            dst1.lastAuthTimeIndex = src1.lastAuthTimeIndex;
            dst1.isRegisteredBioAuthIndex = src1.isRegisteredBioAuthIndex;
            dst1.useTransactionStatusIndex = src1.useTransactionStatusIndex;
            dst1.reservationServiceIndex = src1.reservationServiceIndex;
            dst1.transactionRemainingTimeIndex = src1.transactionRemainingTimeIndex;
            dst1.authHashIndex = src1.authHashIndex;
            dst1.kigouBangouCountIndex = src1.kigouBangouCountIndex;
            dst1.honninKakuninJisshiStatusIndex = src1.honninKakuninJisshiStatusIndex;
            dst1.authMethodIndex = src1.authMethodIndex;
            dst1.aaIdIndex = src1.aaIdIndex;
            dst1.kigouBangouListIndex = src1.kigouBangouListIndex;
        }
    }
}
