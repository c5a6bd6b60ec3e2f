// Part of the TensorFlow Lite stand-in (TfliteNative): what one of the app's models takes and gives.
package stubs.tflite;

import java.util.Map;

import org.tensorflow.lite.DataType;

interface Model {
    final class Spec {
        final String name;
        final DataType type;
        final int[] shape;

        Spec(String name, DataType type, int... shape) {
            this.name = name;
            this.type = type;
            this.shape = shape;
        }
    }

    Spec[] inputs();

    Spec[] outputs();

    void run(Object[] inputs, Map<Integer, Object> outputs);
}
