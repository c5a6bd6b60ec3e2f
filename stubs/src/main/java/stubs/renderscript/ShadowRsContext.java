// Stands in for RenderScript, the device's compute runtime, whose native driver the JVM lacks: the
// app converts each camera frame (NV21) to an RGBA bitmap with ScriptIntrinsicYuvToRGB. This shadow
// makes a context without the driver; ShadowRsAllocation keeps the allocations' data in Java and
// ShadowYuvToRgb does the conversion itself (BT.601 full range, as the camera stand-in makes its
// frames; the device's intrinsic reads limited range).
package stubs.renderscript;

import android.content.Context;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(RenderScript.class)
public class ShadowRsContext {
    private long nextId = 2;

    @Implementation
    protected static RenderScript create(Context context) {
        RenderScript rs = ReflectionHelpers.callConstructor(RenderScript.class, ClassParameter.from(Context.class, context));
        // a live context: the objects made on it check for a non-zero one
        ReflectionHelpers.setField(rs, "mContext", 1L);
        return rs;
    }

    /** Elements and types get ids of their own (the objects check for a non-zero one). */
    @Implementation
    protected long nElementCreate(long type, int kind, boolean normalized, int vectorSize) {
        return nextId++;
    }

    @Implementation
    protected long nTypeCreate(long element, int x, int y, int z, boolean mipmaps, boolean faces, int yuv) {
        return nextId++;
    }

    @Implementation
    protected void destroy() {
        // nothing is held outside the Java objects
    }
}
