/*
 * Static slot for one shared FaceApiClient, which is null until assigned.
 */
package app.document.capture;

public class FaceApiHolder {

    public static FaceApiClient instance;
}
