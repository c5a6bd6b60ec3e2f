// Stands in for TensorFlow Lite's native interpreter (libtensorflowlite_jni), which the JVM can't
// load, and for the models the app ships in assets/ekyc/ (not in the tree: each is a placeholder
// naming the model it stands for). A Robolectric shadow of org.tensorflow.lite.NativeInterpreterWrapper:
// the placeholder's name picks a Model here, which gives the tensor shapes and computes the outputs
// from the input for real (CardModel: the card box from the frame's brightness, the side from the
// mark the card carries). Tensors are TensorImpl objects whose shadow (TfliteTensor) answers from it.
package stubs.tflite;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "org.tensorflow.lite.NativeInterpreterWrapper", isInAndroidSdk = false)
public class TfliteNative {
    /** The models the stand-in knows, by the name their placeholder file carries. */
    static final Map<String, Model> MODELS = new HashMap<>();

    static {
        MODELS.put("card", new CardModel());
        FaceModels.add(MODELS);
    }

    /** Every tensor handed out, by handle (TfliteTensor reads its shape and type here). */
    static final List<Model.Spec> TENSORS = new CopyOnWriteArrayList<>();

    private Model model;
    private Model.Spec[] inputs, outputs;
    /** This interpreter's tensors: the app asks for them on every frame, each is made once. */
    private final Map<Model.Spec, Object> tensors = new HashMap<>();

    @Implementation
    protected void __constructor__(ByteBuffer modelBuffer, @ClassName("org.tensorflow.lite.InterpreterImpl$Options") Object options) {
        ByteBuffer copy = modelBuffer.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        String prefix = "stand-in model:";
        String name = text.startsWith(prefix) ? text.substring(prefix.length()).trim().split("\\s")[0] : "";
        model = MODELS.get(name);
        if (model == null) {
            throw new IllegalArgumentException("not a model the TensorFlow Lite stand-in knows: " + text);
        }
        inputs = model.inputs();
        outputs = model.outputs();
    }

    @Implementation
    protected Object getInputTensor(int index) {
        return tensors.computeIfAbsent(inputs[index], TfliteNative::tensor);
    }

    @Implementation
    protected Object getOutputTensor(int index) {
        return tensors.computeIfAbsent(outputs[index], TfliteNative::tensor);
    }

    @Implementation
    protected int getInputTensorCount() {
        return inputs.length;
    }

    @Implementation
    protected int getOutputTensorCount() {
        return outputs.length;
    }

    @Implementation
    protected int getOutputIndex(String name) {
        for (int i = 0; i < outputs.length; i++) {
            if (outputs[i].name.equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no output " + name);
    }

    @Implementation
    protected void run(Object[] inputs, Map<Integer, Object> outputs) {
        model.run(inputs, outputs);
    }

    @Implementation
    protected void allocateTensors() {
    }

    @Implementation
    protected void resizeInput(int index, int[] shape) {
    }

    @Implementation
    protected void close() {
    }

    private static synchronized Object tensor(Model.Spec spec) {
        TENSORS.add(spec);
        try {
            return ReflectionHelpers.callConstructor(Class.forName("org.tensorflow.lite.TensorImpl"),
                    ClassParameter.from(long.class, (long) TENSORS.size() - 1));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
