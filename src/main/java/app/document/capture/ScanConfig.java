/*
 * Pairs an intro fragment with a chip delegate; both fields remain reassignable after
 * construction.
 */
package app.document.capture;

public class ScanConfig {
    public IntroEkycFragment config;
    public ChipDelegate2 session;

    public ScanConfig(IntroEkycFragment config, ChipDelegate2 session) {
        this.config = config;
        this.session = session;
    }
}
