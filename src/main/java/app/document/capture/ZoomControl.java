package app.document.capture;

/**
 * Reads and writes a zoom level as a float value.
 */
public interface ZoomControl {
    float getZoom();

    void setZoom(float zoom);
}
