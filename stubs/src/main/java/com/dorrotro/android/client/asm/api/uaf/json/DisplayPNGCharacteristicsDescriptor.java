package com.dorrotro.android.client.asm.api.uaf.json;

/**
 * Stand-in for the FIDO client SDK core's copy of UAF's DisplayPNGCharacteristicsDescriptor (vendor
 * code, not in the first commit): the PNG forms a transaction display takes, in the FIDO metadata
 * dictionary's members.
 */
public class DisplayPNGCharacteristicsDescriptor {
    public long width;
    public long height;
    public short bitDepth;
    public short colorType;
    public short compression;
    public short filter;
    public short interlace;
}
