/*
 * Wraps a list of raw byte-array records given at construction.
 */
package app.card.file;

import java.util.List;

public class RecordList {
    public List<byte[]> records;

    public RecordList(boolean flag, List<byte[]> records, RecordMap recordMap) {
        this.records = records;
    }
}
