/*
 * Static slot for one shared ServiceMarker, which stays null until it is assigned.
 */
package app.document.capture;

public class ServiceMarkerHolder {
    public static ServiceMarker instance;
}
