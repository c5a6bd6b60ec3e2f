package io.realm;

import android.content.Context;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Realm's io.realm.Realm: Realm's Android library needs its native code, which the
 * JVM that runs the Robolectric tests cannot load. It has only the members the app calls.
 *
 * A Realm keeps the objects of one configuration in one file, written in full at each commit: the
 * schema version, and per class (named by its simple name) its field names and the rows of its
 * stored fields; a RealmList's elements are stored in the row that holds the list. With an
 * encryption key the file is sealed with AES-GCM under the key's SHA-256, so a wrong key fails to
 * open it. A store older than the configured schema version goes through the configured migration
 * on open.
 *
 * The objects a Realm reads are made once and kept, so every query returns the same managed
 * objects; changes to them are stored at the next commit. A failed transaction drops them all, and
 * the next read starts again from the stored rows.
 */
public class Realm {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static Realm defaultInstance;
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final RealmConfiguration configuration;
    final Store store;
    private final Map<Class<? extends RealmObject>, List<RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;
    private boolean closed;
    private int references;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        applicationContext = appContext != null ? appContext : context;
    }

    /**
     * The instance opened under the previous default configuration is closed, so that two
     * instances never write the same file.
     */
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        if (defaultInstance != null) {
            defaultInstance.closed = true;
            defaultInstance = null;
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and `Realm.setDefaultConfiguration()` before calling this method.");
        }
        if (defaultInstance == null) {
            defaultInstance = new Realm(defaultConfiguration);
        }
        defaultInstance.references++;
        return defaultInstance;
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        store = configuration.file.exists() ? read() : new Store(configuration.schemaVersion);
        if (store.version > configuration.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                    + " is less than last set version " + store.version + ".");
        }
        if (store.version < configuration.schemaVersion) {
            if (configuration.migration == null) {
                throw new RealmException("Migration is required: the file has schema version " + store.version
                        + ", the configuration " + configuration.schemaVersion + ".");
            }
            configuration.migration.migrate(new DynamicRealm(store), store.version, configuration.schemaVersion);
            store.version = configuration.schemaVersion;
            write(store.rows);
        }
    }

    /**
     * Each getDefaultInstance counts once; the instance closes when every one of them is closed.
     */
    public void close() {
        synchronized (Realm.class) {
            if (!closed && --references == 0) {
                closed = true;
                if (defaultInstance == this) {
                    defaultInstance = null;
                }
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Runs the transaction and stores the result. If it throws, nothing is stored and the
     * exception is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        if (!configuration.allowWritesOnUiThread && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RealmException("Running transactions on the UI thread has been disabled. It can be enabled with allowWritesOnUiThread(true).");
        }
        inTransaction = true;
        try {
            transaction.execute(this);
            commit();
        } catch (RuntimeException | Error e) {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    object.realm = null;
                }
            }
            tables.clear();
            throw e;
        } finally {
            inTransaction = false;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object = newObject(clazz, new HashMap<>());
        manage(object);
        return object;
    }

    /**
     * Objects this Realm manages are returned as they are; any other is copied, list elements
     * included, and the managed copy is returned.
     */
    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            if (object.realm != this) {
                @SuppressWarnings("unchecked")
                Class<E> clazz = (Class<E>) object.getClass();
                E copy = newObject(clazz, toRow(object, new HashMap<>()));
                manage(copy);
                object = copy;
            }
            managed.add(object);
        }
        return managed;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        List<RealmObject> table = table(clazz);
        for (RealmObject object : table) {
            object.realm = null;
        }
        table.clear();
    }

    void remove(RealmObject object) {
        checkInTransaction();
        table(object.getClass()).removeIf(managed -> managed == object);
        object.realm = null;
    }

    /** The managed objects of a class, made from its stored rows on first use. */
    List<RealmObject> table(Class<? extends RealmObject> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            for (HashMap<String, Object> row : store.rows(clazz.getSimpleName())) {
                RealmObject object = newObject(clazz, row);
                object.realm = this;
                table.add(object);
            }
            tables.put(clazz, table);
        }
        return table;
    }

    private void manage(RealmObject object) {
        table(object.getClass()).add(object);
        object.realm = this;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Writes every managed object into a new row, stores the rows and only then keeps them. */
    private void commit() {
        LinkedHashMap<String, ArrayList<HashMap<String, Object>>> rows = new LinkedHashMap<>(store.rows);
        Map<RealmObject, HashMap<String, Object>> written = new IdentityHashMap<>();
        for (Map.Entry<Class<? extends RealmObject>, List<RealmObject>> entry : tables.entrySet()) {
            String className = entry.getKey().getSimpleName();
            ArrayList<HashMap<String, Object>> table = new ArrayList<>();
            for (RealmObject object : entry.getValue()) {
                HashMap<String, Object> row = toRow(object, new HashMap<>(object.row));
                written.put(object, row);
                table.add(row);
            }
            rows.put(className, table);
            for (Field field : fields(entry.getKey())) {
                store.schema(className).putIfAbsent(field.getName(), field.getType().getSimpleName());
            }
        }
        write(rows);
        store.rows.putAll(rows);
        for (Map.Entry<RealmObject, HashMap<String, Object>> entry : written.entrySet()) {
            entry.getKey().row = entry.getValue();
        }
    }

    /** The stored fields of a model class: its own and its superclasses' below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read " + field, e);
        }
    }

    private static HashMap<String, Object> toRow(Object object, HashMap<String, Object> row) {
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmList) {
                ArrayList<Object> elements = new ArrayList<>();
                for (Object element : (RealmList<?>) value) {
                    elements.add(element instanceof RealmObject ? toRow(element, new HashMap<>()) : element);
                }
                value = elements;
            }
            row.put(field.getName(), value);
        }
        return row;
    }

    /**
     * A new object of the class, with the stored values of its fields; a field the row lacks keeps
     * the value the constructor gave it.
     */
    private static <E> E newObject(Class<E> clazz, HashMap<String, Object> row) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : fields(clazz)) {
                Object value = row.get(field.getName());
                if (value instanceof ArrayList) {
                    Type elementType = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (ArrayList<?>) value) {
                        list.add(element instanceof HashMap ? newObject((Class<?>) elementType, cast(element)) : element);
                    }
                    value = list;
                }
                if (row.containsKey(field.getName()) && !(value == null && field.getType().isPrimitive())) {
                    field.set(object, value);
                }
            }
            if (object instanceof RealmObject) {
                ((RealmObject) object).row = row;
            }
            return object;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new RealmException("Cannot make a " + clazz.getSimpleName() + " from its stored row", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> cast(Object row) {
        return (HashMap<String, Object>) row;
    }

    /** File layout: one byte 0 (plain) or 1 (encrypted), for 1 a 12-byte IV, then the data. */
    @SuppressWarnings("unchecked")
    private Store read() {
        try {
            byte[] bytes = Files.readAllBytes(configuration.file.toPath());
            int start = configuration.key == null ? 1 : 13;
            if (bytes.length < start || bytes[0] != (configuration.key == null ? 0 : 1)) {
                throw new RealmException("Cannot open " + configuration.file + ": "
                        + (configuration.key == null ? "it is encrypted and no key was given." : "it was not stored with this encryption key."));
            }
            byte[] data = Arrays.copyOfRange(bytes, start, bytes.length);
            if (configuration.key != null) {
                data = cipher(Cipher.DECRYPT_MODE, Arrays.copyOfRange(bytes, 1, 13)).doFinal(data);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
                Store stored = new Store(in.readLong());
                stored.schema.putAll((LinkedHashMap<String, LinkedHashMap<String, String>>) in.readObject());
                stored.rows.putAll((LinkedHashMap<String, ArrayList<HashMap<String, Object>>>) in.readObject());
                return stored;
            }
        } catch (GeneralSecurityException e) {
            throw new RealmException("Realm file decryption failed: wrong encryption key or damaged file: " + configuration.file, e);
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new RealmException("Cannot read " + configuration.file, e);
        }
    }

    private void write(LinkedHashMap<String, ArrayList<HashMap<String, Object>>> rows) {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(data)) {
                out.writeLong(store.version);
                out.writeObject(store.schema);
                out.writeObject(rows);
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            if (configuration.key == null) {
                file.write(0);
                file.write(data.toByteArray());
            } else {
                byte[] iv = new byte[12];
                new SecureRandom().nextBytes(iv);
                file.write(1);
                file.write(iv);
                file.write(cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data.toByteArray()));
            }
            File temp = new File(configuration.file.getPath() + ".tmp");
            Files.write(temp.toPath(), file.toByteArray());
            Files.move(temp.toPath(), configuration.file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException | GeneralSecurityException e) {
            throw new RealmException("Cannot write " + configuration.file, e);
        }
    }

    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(configuration.key);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    /** What a Realm file holds: the schema version, and per class its field names and rows. */
    static final class Store {

        long version;
        final LinkedHashMap<String, LinkedHashMap<String, String>> schema = new LinkedHashMap<>();
        final LinkedHashMap<String, ArrayList<HashMap<String, Object>>> rows = new LinkedHashMap<>();

        Store(long version) {
            this.version = version;
        }

        /** Every class name reads as a table, empty until something is stored in it. */
        LinkedHashMap<String, String> schema(String className) {
            rows(className);
            return schema.get(className);
        }

        ArrayList<HashMap<String, Object>> rows(String className) {
            schema.computeIfAbsent(className, name -> new LinkedHashMap<>());
            return rows.computeIfAbsent(className, name -> new ArrayList<>());
        }
    }
}
