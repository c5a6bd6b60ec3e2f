/*
 * Static slot shared across the process for one object, null until it is assigned.
 */
package app.document.capture;

public class ChipRegistry {

    public static Object sharedHolder;

    public ChipRegistry() {
        super();
    }

}
