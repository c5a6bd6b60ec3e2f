/*
 * Builds a CameraController for one log tag from the given listener and callbacks, a per-tag chip
 * handler and the tag's image processor. On first use, the chip handler slot in
 * ProcessorRegistry.chipProcessingPools is filled with a HandlerHolder named from the tag plus
 * "capture", and later calls with the same tag index reuse it.
 */
package app.document.capture;

public class CaptureFactory {
    public static IntroSubScreen2Fragment createCapture(
            Listener2 listener,
            FrameCallback frameCallback,
            ChipStepCallback stepCallback,
            LogTag tag
    ) {
        Object ignored = CameraController.FPS_VALUES;
        ConfigEntry[] cardEventListeners = ProcessorRegistry.chipProcessingPools;
        int idx = tag.index;
        // tag.index must lie inside the chipProcessingPools array.
        ConfigEntry chipPool = cardEventListeners[idx];

        // Lazily create one capture handler per tag
        if (chipPool == null) {
            String threadName = "capture";
            String nameWithTag = ProcessorRegistry.buildThreadName(tag, threadName);

            // The holder is stored in the array before it is used, so every later call for this
            // tag index gets this same instance.
            HandlerHolder handlerHolder = new HandlerHolder(nameWithTag);
            cardEventListeners[idx] = handlerHolder;
            chipPool = handlerHolder;
        }

        // Unlike the cached chip pool, this is fetched from the registry on every call, and each
        // controller gets its own new FlowSignal.
        ConfigEntry imageProcessor = ProcessorRegistry.getImageProcessor(tag);
        return new CameraController(
                listener,
                frameCallback,
                stepCallback,
                chipPool,
                imageProcessor,
                new FlowSignal()
        );
    }
}
