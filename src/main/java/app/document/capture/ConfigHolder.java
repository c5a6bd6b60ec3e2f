/*
 * Configuration holder built from a chip client; the constructor stores no fields.
 */
package app.document.capture;

public class ConfigHolder {

    public ConfigHolder(ChipDelegate2 chipClient) {
    }
}
