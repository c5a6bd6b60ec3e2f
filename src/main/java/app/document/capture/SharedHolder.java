/*
 * Static slot for a shared UiMarker instance, with a final lock object kept alongside it.
 */
package app.document.capture;

public class SharedHolder {

	public static UiMarker instance;

	public static final Object lock = new Object();

}
