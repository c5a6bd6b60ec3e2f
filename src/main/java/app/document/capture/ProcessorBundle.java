/*
 * Groups five processing collaborators passed to the constructor; all fields stay public and
 * mutable, and the class adds no behaviour beyond the ProcessorSource type.
 */
package app.document.capture;

public class ProcessorBundle implements ProcessorSource {

    public ChipDelegate2 config;
    public TimeoutConfig logger;
    public ToastTimer repository;
    public CaptureTimer tracker;
    public Observer2 reporter;

    public ProcessorBundle(ChipDelegate2 config, TimeoutConfig logger, ToastTimer repository, CaptureTimer tracker, Observer2 reporter) {
        this.config =  config;
        this.logger =  logger;
        this.repository =  repository;
        this.tracker =  tracker;
        this.reporter =  reporter;
    }
}
