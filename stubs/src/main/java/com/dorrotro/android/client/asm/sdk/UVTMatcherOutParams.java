package com.dorrotro.android.client.asm.sdk;

import java.util.List;

/**
 * Stand-in for the FIDO client SDK core's output of a token-giving matcher (vendor code, not in the
 * first commit): the result, the verified user's id (null when not known), extensions for the
 * response and the user verification token (null unless SUCCESS).
 */
public class UVTMatcherOutParams extends IMatcher.MatcherOutParams {
    private final byte[] userId;
    private final List<IMatcher.Extension> extensions;
    private final byte[] uvt;

    public UVTMatcherOutParams(IMatcher.RESULT result, byte[] userId, List<IMatcher.Extension> extensions, byte[] uvt) {
        super(result);
        this.userId = userId;
        this.extensions = extensions;
        this.uvt = uvt;
    }

    public byte[] getUserId() {
        return userId;
    }

    public List<IMatcher.Extension> getExtensions() {
        return extensions;
    }

    public byte[] getUVT() {
        return uvt;
    }
}
