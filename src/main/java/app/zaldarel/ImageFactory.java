/*
 * Wraps a native call that builds a center gradient image; a zero pointer from native code yields
 * null instead of a container.
 */
package app.zaldarel;

import com.veldenia.smma.ImageContainer;
import com.veldenia.smma.smmaJNI;

public class ImageFactory {
    public static ImageContainer createCenterGradientImage (long reference, long factor, int intensity, int cutoff) {
        long ptr = smmaJNI.ImageUtils_makeCenterGradientImage__SWIG_1(reference, factor, intensity, cutoff);
        return (ptr == 0) ? null : new ImageContainer(ptr, true);
    }
}
