/*
 * Mutable holder implementing ScanModule for the scan step's collaborators: an IntroEkycFragment,
 * a session delegate, a task executor, a data source and two ConfigEntry values named ioScheduler
 * and mainScheduler. Its fields are public and non-final, so they can be replaced after
 * construction; the constructor only assigns them.
 */
package app.document.capture;

public class ScanDependencies implements ScanModule {

    public IntroEkycFragment apiClient;
    public ChipDelegate2 sessionHolder;
    public TaskExecutor cameraSource;
    public ChipDataSource faceSource;
    public ConfigEntry ioScheduler;
    public ConfigEntry mainScheduler;

    public ScanDependencies(IntroEkycFragment apiClient,
                            ChipDelegate2 sessionHolder,
                            TaskExecutor cameraSource,
                            ChipDataSource faceSource,
                            ConfigEntry ioScheduler,
                            ConfigEntry mainScheduler) {
        this.apiClient = apiClient;
        this.sessionHolder = sessionHolder;
        this.cameraSource = cameraSource;
        this.faceSource = faceSource;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }
}
