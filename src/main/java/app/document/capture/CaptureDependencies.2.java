package app.document.capture;

/**
 * Holds shared capture collaborators. timer, repository and settings are final, while config and
 * eventReporter can be reassigned.
 */
public class CaptureDependencies implements CaptureRepository {

    public final CaptureTimer timer;
    public final Repository repository;
    public final AppSettings settings;
    public AppConfig config;
    public Observer2 eventReporter;

    public CaptureDependencies(CaptureTimer timer, Repository repository, AppSettings appSettings, AppConfig config, Observer2 observer2) {
        this.timer = timer;
        this.repository = repository;
        this.settings = appSettings;
        this.config = config;
        this.eventReporter = observer2;
    }
}
