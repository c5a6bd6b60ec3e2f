/*
 * Holds selected files read from a card: two raw files A and B, a file D, two tag lists and a
 * RecordMap. Files A and B can be searched for tag positions and resolved to TlvRecords, where a
 * field taken at an index becomes a key into recordMap. File D is converted to a string by
 * ApduCodec. A null or zero-length file returns null before any codec call.
 */
package app.card.file;

import java.util.List;

import app.apdu.codec.ApduCodec;

public class FileSet {
    public byte[] fileA;
    public byte[] fileB;
    public byte[] fileD;
    public List<byte[]> tagListC;
    public List<byte[]> tagListE;
    public RecordMap recordMap;

    public FileSet(byte[] unused1, byte[] fileA, byte[] unused2, byte[] unused3,
                   byte[] unused4, byte[] unused5, byte[] fileB, byte[] unused6,
                   byte[] unused7, byte[] unused8, byte[] unused9, List<byte[]> tagListC,
                   byte[] unused10, byte[] fileD, List<byte[]> tagListE, RecordMap recordMap,
                   boolean unusedFlag, byte[] unused11) {
        this.fileA = fileA;
        this.fileB = fileB;
        this.tagListC = tagListC;
        this.fileD = fileD;
        this.tagListE = tagListE;
        this.recordMap = recordMap;
    }

    /**
     * ApduCodec.getFieldAt reads the field at index within fileB. recordMap must be non-null here,
     * and an unknown key yields null from the map.
     */
    public TlvRecord getFileBRecord(int index) {
        return (this.fileB == null) ? null :
                ((this.fileB.length == 0) ? null : this.recordMap.getRecord(ApduCodec.getFieldAt(this.fileB, index)));
    }

    /**
     * Same as getFileBRecord, for fileA.
     */
    public TlvRecord getFileARecord(int index) {
        return (this.fileA == null) ? null :
                ((this.fileA.length == 0) ? null : this.recordMap.getRecord(ApduCodec.getFieldAt(this.fileA, index)));
    }

    public String getFileDString() {
        return (this.fileD == null) ? null :
                ((this.fileD.length == 0) ? null : (String) ApduCodec.toStringValue(this.fileD));
    }

    public List<Integer> getFileBTags() {
        return (this.fileB == null) ? null :
                ((this.fileB.length == 0) ? null : ApduCodec.findSpecialIndices(this.fileB));
    }

    public List<Integer> getFileATags() {
        return (this.fileA == null) ? null :
                ((this.fileA.length == 0) ? null : ApduCodec.findSpecialIndices(this.fileA));
    }
}
