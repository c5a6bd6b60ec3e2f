/*
 * Turns KPI events, state changes, face-photo debug data, device info, warnings and errors into
 * CaptureResultInfo records. Each record is handed to eventSink inside a ChipFlowRunnable,
 * together with this logger. Every record is stamped with the current UTC time and the session id
 * from sessionSource, or an empty string when there is none. The methods differ only in message,
 * level, category and whether the payload goes into data or dataJson. Serialization failures are
 * caught and turned into plain eventId/error text instead of being thrown.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.DeviceInfoException;
import asia.liquidinc.ekyc.repackage.SerializationException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends KPI, warning and debug logs through the event sink.
 */
public class KpiLogger implements KpiReporter {

    /**
     * Destination of every record: each logging method ends by posting a ChipFlowRunnable here.
     */
    public ConfigEntry eventSink;
    public SessionStore sessionStore;
    public ResultHolder6 deviceInfo;
    public TaskExecutor settings;
    public ReadCallback sessionSource;
    public ChipSession deviceInfoProvider;
    public KpiSink           kpiSink;
    public ProviderHolder errorSink;
    public ChipHelper    logSink;

    public KpiLogger(ReadCallback sessionSource,
              ConfigEntry eventSink,
              SessionStore sessionStore,
              ResultHolder6 deviceInfo,
              TaskExecutor settings,
              ChipSession deviceInfoProvider,
              KpiSink kpiSink,
              ProviderHolder errorSink,
              ChipHelper logSink) {
        this.eventSink = eventSink;
        this.sessionStore = sessionStore;
        this.deviceInfo = deviceInfo;
        this.settings = settings;
        this.sessionSource = sessionSource;
        this.deviceInfoProvider = deviceInfoProvider;
        this.kpiSink = kpiSink;
        this.errorSink = errorSink;
        this.logSink = logSink;
    }

    /**
     * @return current session id, or an empty string if there is none
     */
    public final String getSessionId() {
        // A null step gives an empty session id, so a record is still built.
        Label session = sessionSource.getNextStep();
        return (session != null) ? session.text : "";
    }

    @Override
    public void logCvHighKpi(HeaderBodyPair event) {
        String message;
        try {
            // errorSink.provider must be a CvHighEventSerializer; otherwise the ClassCastException
            // is not caught here.
            message = ((CvHighEventSerializer) errorSink.provider).serialize(event);
        } catch (SerializationException e) {
            // The fallback text keeps the event header and the error message, so a record is still
            // sent.
            message = "eventId:" + event.header + ", error: " + e.getMessage();
        }
        // The first builder argument is the record's message, empty here; the payload travels in
        // dataJson instead.
        CaptureResultInfo.Builder builder = new CaptureResultInfo.Builder("", LogLevel.INFO, currentTimestamp(), getSessionId());
        builder.dataJson = message;
        builder.category = "kpiCvHigh";
        CaptureResultInfo info = new CaptureResultInfo(builder);

        eventSink.post(new ChipFlowRunnable(this, info));
    }

    @Override
    public void logKpi(ChipEvent event) {
        String message;
        try {
            // {"eventId": <id>} plus the optional key/value entry of the event
            JSONObject json = new JSONObject();
            try {
                // The result has the form {"eventId":code,key:value}. Under org.json a null value
                // leaves the key out, because put with null removes the key.
                json.put("eventId", event.event.code);
                if (event.data.key != null) {
                    json.put(event.data.key, event.data.value);
                }
                message = json.toString();
            } catch (JSONException e) {
                // JSON errors are rethrown as SerializationException, so the outer catch builds
                // the same kind of fallback text as logCvHighKpi.
                throw new SerializationException(e.getMessage());
            }
        } catch (SerializationException e) {
            message = "eventId:" + event.event.code + ", error: " + e.getMessage();
        }
        CaptureResultInfo.Builder builder = new CaptureResultInfo.Builder("", LogLevel.INFO, currentTimestamp(), getSessionId());
        builder.dataJson = message;
        builder.category = "kpi";
        CaptureResultInfo info = new CaptureResultInfo(builder);

        eventSink.post(new ChipFlowRunnable(this, info));
    }

    @Override
    public void logState(CaptureStage step) {
        // State changes carry no payload; the enum constant's name becomes the message.
        CaptureResultInfo.Builder builder = new CaptureResultInfo.Builder(step.name(), LogLevel.INFO, currentTimestamp(), getSessionId());
        CaptureResultInfo info = new CaptureResultInfo(builder);

        eventSink.post(new ChipFlowRunnable(this, info));
    }

    @Override
    public void logFacePhotosFacialMuscle(String message) {
        CaptureResultInfo.Builder builder = new CaptureResultInfo.Builder("", LogLevel.DEBUG, currentTimestamp(), getSessionId());
        builder.data = message;
        builder.category = "face_photos_facial_muscle";
        CaptureResultInfo info = new CaptureResultInfo(builder);

        eventSink.post(new ChipFlowRunnable(this, info));
    }

    /**
     * Uses WARNING level with the caller's name as the category; logError reuses it to send stack
     * traces.
     */
    public void logWarning(String name, String message) {
        CaptureResultInfo.Builder builder = new CaptureResultInfo.Builder("", LogLevel.WARNING, currentTimestamp(), getSessionId());
        builder.data = message;
        builder.category = name;
        CaptureResultInfo info = new CaptureResultInfo(builder);

        eventSink.post(new ChipFlowRunnable(this, info));
    }

    public void logError(String name, Throwable error) {
        // The full stack trace is rendered to text and sent through logWarning, so errors arrive
        // at WARNING level.
        StringWriter exceptionString = new StringWriter();
        PrintWriter  printWriter     = new PrintWriter(exceptionString);
        String stackTrace;
        try {
            error.printStackTrace(printWriter);
            stackTrace = exceptionString.toString();
        } finally {
            // finally closes the writer even if printing the trace throws.
            printWriter.close();
        }
        logWarning(name, stackTrace);
    }

    /**
     * @return UTC timestamp
     */
    public final String currentTimestamp() {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe; the output has second precision and the literal Z matches the UTC zone set
        // next.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date());
    }

    @Override
    public void logFaceFlash(String message) {
        CaptureResultInfo.Builder builder = new CaptureResultInfo.Builder("", LogLevel.DEBUG, currentTimestamp(), getSessionId());
        builder.data = message;
        builder.category = "face_photos_flash";
        CaptureResultInfo info = new CaptureResultInfo(builder);

        eventSink.post(new ChipFlowRunnable(this, info));
    }

    @Override
    public void logDeviceInfo() {
        try {
            CaptureResultInfo.Builder builder = new CaptureResultInfo.Builder("", LogLevel.INFO, currentTimestamp(), getSessionId());
            // deviceInfoProvider must be a DeviceInfoProvider. If building the JSON throws
            // DeviceInfoException, nothing is posted here and the stack trace goes out as a
            // device_info warning instead.
            builder.data = ((DeviceInfoProvider) deviceInfoProvider).buildDeviceInfoJson();
            builder.category = "device_info";
            CaptureResultInfo info = new CaptureResultInfo(builder);

            eventSink.post(new ChipFlowRunnable(this, info));
        } catch (DeviceInfoException e) {
            logError("device_info", e);
        }
    }

    @Override
    public void logFacePhotosFront(String message) {
        CaptureResultInfo.Builder builder = new CaptureResultInfo.Builder("", LogLevel.DEBUG, currentTimestamp(), getSessionId());
        builder.data = message;
        builder.category = "face_photos_front";
        CaptureResultInfo info = new CaptureResultInfo(builder);

        eventSink.post(new ChipFlowRunnable(this, info));
    }

    @Override
    public void logInfo(String message) {
        // The text becomes the record's message at INFO level, with no category or payload.
        CaptureResultInfo.Builder builder = new CaptureResultInfo.Builder(message, LogLevel.INFO, currentTimestamp(), getSessionId());
        CaptureResultInfo info = new CaptureResultInfo(builder);

        eventSink.post(new ChipFlowRunnable(this, info));
    }
}
