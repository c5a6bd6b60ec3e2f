/*
 * Maps string keys to TlvRecords. getRecord returns null when the map is unset or lacks the key.
 */
package app.card.file;

import java.util.HashMap;

public class RecordMap {
    public HashMap<String, TlvRecord> records;

    public RecordMap(boolean flag, HashMap<String, TlvRecord> records) {
        this.records = records;
    }
    public TlvRecord getRecord(String record) {
        return (this.records != null) ? this.records.get(record) : null;
    }
}
