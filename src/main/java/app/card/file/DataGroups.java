/*
 * Holds up to nine lists of raw byte arrays, one per data group, plus a RecordMap, and derives
 * text, records and tag positions from them through ApduCodec. Text getters pass a group's whole
 * list to ApduCodec.extractStrings and keep the last string found. Record getters turn a field of
 * one entry into a key for the shared RecordMap. Tag getters search one extracted body for
 * positions. A null or empty list returns null before any codec call.
 */
package app.card.file;

import java.util.List;

import app.apdu.codec.ApduCodec;

public class DataGroups {
    public List<byte[]> dataGroup9;
    /**
     * Shared lookup table for the record getters; it must be non-null whenever dataGroup2 or
     * dataGroup4 has entries, because getRecord is called on it with no check.
     */
    public RecordMap recordMap;
    public List<byte[]> dataGroup1;
    public List<byte[]> dataGroup4;
    public List<byte[]> dataGroup2;
    public List<byte[]> dataGroup3;
    public List<byte[]> dataGroup6;
    public List<byte[]> dataGroup5;
    public List<byte[]> dataGroup8;
    public List<Boolean> flags;
    public List<byte[]> dataGroup7;

    public DataGroups(boolean flag, List<byte[]> dataGroup1, List<byte[]> dataGroup2, List<byte[]> dataGroup3,
                      List<byte[]> dataGroup4, List<byte[]> dataGroup5, List<byte[]> dataGroup6,
                      List<byte[]> dataGroup7, List<byte[]> dataGroup8, RecordMap recordMap,
                      List<Boolean> flags, List<byte[]> dataGroup9) {
        this.dataGroup1 = dataGroup1;
        this.dataGroup2 = dataGroup2;
        this.dataGroup3 = dataGroup3;
        this.dataGroup4 = dataGroup4;
        this.dataGroup5 = dataGroup5;
        this.dataGroup6 = dataGroup6;
        this.dataGroup7 = dataGroup7;
        this.dataGroup8 = dataGroup8;
        this.recordMap = recordMap;
        this.flags = flags;
        this.dataGroup9 = dataGroup9;
    }

    /**
     * Keeps only the last extracted string: if extractStrings yields three strings, the third is
     * returned. An empty result gives null rather than an index error.
     */
    public String getDataGroup4Text() {
        if (this.dataGroup4 == null || this.dataGroup4.isEmpty()) {
            return null;
        }
        List<String> strings = ApduCodec.extractStrings(this.dataGroup4, 15, 0);
        return strings.isEmpty() ? null : strings.get(strings.size() - 1);
    }
    /**
     * Same extraction and last-string rule as getDataGroup4Text, applied to dataGroup2.
     */
    public String getDataGroup2Text() {
        if (this.dataGroup2 == null || this.dataGroup2.isEmpty()) {
            return null;
        }
        List<String> strings = ApduCodec.extractStrings(this.dataGroup2, 15, 0);
        return strings.isEmpty() ? null : strings.get(strings.size() - 1);
    }
    /**
     * Same extraction and last-string rule as getDataGroup4Text, applied to dataGroup3.
     */
    public String getDataGroup3Text() {
        if (this.dataGroup3 == null || this.dataGroup3.isEmpty()) {
            return null;
        }
        List<String> strings = ApduCodec.extractStrings(this.dataGroup3, 15, 0);
        return strings.isEmpty() ? null : strings.get(strings.size() - 1);
    }
    /**
     * index must lie within dataGroup4 or List.get throws. tag picks the field through
     * ApduCodec.getFieldAtOffset, and the resulting string is looked up in recordMap, which yields
     * null for an absent key.
     */
    public TlvRecord getDataGroup4Record(int index, int tag) {
        return (this.dataGroup4 == null) ? null : (
                (this.dataGroup4.size() == 0) ? null : this.recordMap.getRecord(ApduCodec.getFieldAtOffset(this.dataGroup4.get(index), tag))
        );
    }
    /**
     * Same lookup as getDataGroup4Record, over dataGroup2.
     */
    public TlvRecord getDataGroup2Record(int index, int tag) {
        return (this.dataGroup2 == null) ? null : (
                (this.dataGroup2.size() == 0) ? null : this.recordMap.getRecord(ApduCodec.getFieldAtOffset(this.dataGroup2.get(index), tag))
        );
    }
    /**
     * Extracts bodies from every entry of dataGroup4 on each call, then searches only the body at
     * index for tag positions.
     */
    public List<Integer> getDataGroup4Tags(int index) {
        return (this.dataGroup4 == null) ? null : (
                (this.dataGroup4.size() == 0) ? null : ApduCodec.findSpecialIndices((byte[]) ApduCodec.extractBodies(this.dataGroup4).get(index))
        );
    }
    /**
     * Same as getDataGroup4Tags, over dataGroup2.
     */
    public List<Integer> getDataGroup2Tags(int index) {
        return (this.dataGroup2 == null) ? null : (
                (this.dataGroup2.size() == 0) ? null : ApduCodec.findSpecialIndices((byte[]) ApduCodec.extractBodies(this.dataGroup2).get(index))
        );
    }
}
