// Part of the RenderScript stand-in (ShadowRsContext): ScriptIntrinsicYuvToRGB, NV21 in (the Y plane,
// then V and U interleaved at half resolution), RGBA out, computed here.
package stubs.renderscript;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(ScriptIntrinsicYuvToRGB.class)
public class ShadowYuvToRgb {
    @RealObject
    private ScriptIntrinsicYuvToRGB real;
    private Allocation input;

    /**
     * The element argument is ignored here, whereas the real create throws
     * RSIllegalArgumentException for an element not compatible with U8_4.
     */
    @Implementation
    protected static ScriptIntrinsicYuvToRGB create(RenderScript rs, Element element) {
        return ReflectionHelpers.callConstructor(ScriptIntrinsicYuvToRGB.class, ClassParameter.from(long.class, 1L),
                ClassParameter.from(RenderScript.class, rs));
    }

    @Implementation
    protected void setInput(Allocation allocation) {
        input = allocation;
    }

    /**
     * Writes the pixels only into the output's shadow array, read back by its copyTo, instead of
     * running the native kernel.
     */
    @Implementation
    protected void forEach(Allocation output) {
        byte[] nv21 = ShadowRsAllocation.of(input).bytes;
        Type type = output.getType();
        int width = type.getX(), height = type.getY();
        int[] argb = new int[width * height];
        int frame = width * height;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = nv21[row * width + col] & 0xff;
                int uv = frame + (row / 2) * width + (col / 2) * 2;
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp(Math.round(y + 1.402f * v));
                int g = clamp(Math.round(y - 0.344f * u - 0.714f * v));
                int b = clamp(Math.round(y + 1.772f * u));
                argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        ShadowRsAllocation.of(output).pixels = argb;
    }

    @Implementation
    protected void destroy() {
        // the object holds nothing outside Java; its leak guard is closed as the real destroy does
        ((dalvik.system.CloseGuard) ReflectionHelpers.getField(real, "guard")).close();
        input = null;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
