/*
 * Lets objects pass through Intents and Parcels by key rather than by value. put stores a weak
 * reference under a fresh key and returns the key to be written, and read or get looks the object
 * up again in the same lazily created singleton. Entries whose objects were collected are purged
 * after each put, and get returns null for a collected object or an unknown key.
 */
package device;

import android.content.Intent;
import android.os.Parcel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ObjectRegistry {
    public static ObjectRegistry instance;
    public Map<String, WeakReference> references = new HashMap<>();
    public int nextId = 0;

    public static ObjectRegistry getInstance() {
        if (instance == null) {
            instance = new ObjectRegistry();
        }
        return instance;
    }

    public static <T> T read(Parcel parcel) {
        final String id = parcel.readString();
        return (id != null) ? getInstance().get(id) : null;
    }

    public static <T> void putExtra(Intent intent, String name, T object) {
        intent.putExtra(name, getInstance().put(object));
    }

    public static <T> void write(Parcel parcel, T object) {
        if (object == null) {
            parcel.writeString(null);
        } else {
            parcel.writeString(getInstance().put(object));
        }
    }

    public <T> T get(String key) {
        final WeakReference reference = references.get(key);
        if (reference == null) {
            return null;
        }
        return (T) reference.get();
    }

    public void purge() {
        Iterator<Map.Entry<String,WeakReference>> iterator = references.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference> entry = iterator.next();
            if (entry.getValue().get() == null) {
                iterator.remove();
            }
        }
    }

    public String put(Object obj) {
        final int code = obj.hashCode();
        // Keys join the hash code and a running counter, so hash 1234 with counter 7 gives
        // "1234_7", and equal hash codes still get distinct keys.
        final String key = Integer.toString(code) + "_" + (nextId++);
        references.put(key, new WeakReference(obj));

        purge();

        return key;
    }
}
