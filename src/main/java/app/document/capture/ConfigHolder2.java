/*
 * Mutable holder for a single FlowConfig, set by the constructor and reassignable afterwards.
 */
package app.document.capture;

public class ConfigHolder2 {
    public   FlowConfig config;

    public ConfigHolder2(FlowConfig config) {
        this.config = config;
    }
}
