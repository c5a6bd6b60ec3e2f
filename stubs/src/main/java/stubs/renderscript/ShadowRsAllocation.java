// Part of the RenderScript stand-in (ShadowRsContext): an allocation whose cells live in Java, bytes
// as copied in, pixels as a script wrote them.
package stubs.renderscript;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.Type;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Allocation.class)
public class ShadowRsAllocation {
    @RealObject
    private Allocation real;
    byte[] bytes;
    int[] pixels;

    @Implementation
    protected static Allocation createTyped(RenderScript rs, Type type, int usage) {
        return ReflectionHelpers.callConstructor(Allocation.class, ClassParameter.from(long.class, 1L),
                ClassParameter.from(RenderScript.class, rs), ClassParameter.from(Type.class, type),
                ClassParameter.from(int.class, usage));
    }

    @Implementation
    protected void copyFrom(byte[] data) {
        bytes = data.clone();
    }

    @Implementation
    protected void copyTo(Bitmap bitmap) {
        if (pixels != null) {
            bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Implementation
    protected void destroy() {
        // the object holds nothing outside Java; its leak guard is closed as the real destroy does
        ((dalvik.system.CloseGuard) ReflectionHelpers.getField(real, "guard")).close();
        bytes = null;
        pixels = null;
    }

    static ShadowRsAllocation of(Allocation allocation) {
        return Shadow.extract(allocation);
    }
}
