// Part of the TensorFlow Lite stand-in (TfliteNative): a tensor's shape and type, as its model gives them.
package stubs.tflite;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.tensorflow.lite.DataType;

@Implements(className = "org.tensorflow.lite.TensorImpl", isInAndroidSdk = false)
public class TfliteTensor {
    private Model.Spec spec;

    @Implementation
    protected void __constructor__(long handle) {
        // Here the handle indexes TfliteNative.TENSORS rather than pointing at a native tensor as
        // in TensorFlow Lite.
        spec = TfliteNative.TENSORS.get((int) handle);
    }

    @Implementation
    protected DataType dataType() {
        return spec.type;
    }

    @Implementation
    protected int[] shape() {
        return spec.shape.clone();
    }

    @Implementation
    protected int numDimensions() {
        return spec.shape.length;
    }

    @Implementation
    protected int numElements() {
        int n = 1;
        for (int d : spec.shape) {
            n *= d;
        }
        return n;
    }

    @Implementation
    protected String name() {
        return spec.name;
    }
}
