/*
 * Process-wide static slot for one object of any type, null until something assigns it.
 */
package app.document.capture;

public class ChipHolderRegistry {

    public static Object instance;

    public ChipHolderRegistry() {
        super();
    }

}
