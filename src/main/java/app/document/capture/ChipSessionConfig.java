/*
 * Pairs the holder of chip card data with the flow state options; both references are fixed at
 * construction.
 */
package app.document.capture;

public class ChipSessionConfig {
    public final ChipConfigHolder holder;
    public final FlowStateHolder options;

    public ChipSessionConfig(ChipConfigHolder holder, FlowStateHolder options) {
        this.holder = holder;
        this.options = options;
    }
}
