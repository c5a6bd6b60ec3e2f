package app.document.capture;

import java.util.Map;

/**
 * Terms-of-use content: page URLs and titles per language, version and revision (names from TermsPresenter, which reads them). The two maps keep the references passed in, so changes
 * made to those maps elsewhere show up here.
 */
public class ScanSettings {
    public final Map<Language, String> urls;
    public final boolean showGuide;
    public final boolean autoCapture;
    public final int version;
    public final int revision;
    public final Map<Language, String> titles;

    public ScanSettings(Map<Language, String> urls, boolean showGuide, boolean autoCapture, int version, int revision, Map<Language, String> titles) {
        this.urls = urls;
        this.showGuide = showGuide;
        this.autoCapture = autoCapture;
        this.version = version;
        this.revision = revision;
        this.titles = titles;
    }
}
