package app.document.capture;

/**
 * CV timing events of the front capture, sent as kpiCvHigh logs. Each capture phase (guide, pre,
 * high, middle) has its start, timeout and cancel events.
 */
public enum CvEvent {
    EVENT_CV_GUIDE_START,
    EVENT_CV_GUIDE_TIMEOUT,
    EVENT_CV_GUIDE_CANCEL,
    EVENT_CV_PRE_START,
    EVENT_CV_PRE_TIMEOUT,
    EVENT_CV_PRE_CANCEL,
    EVENT_CV_HIGH_START,
    EVENT_CV_HIGH_TIMEOUT,
    EVENT_CV_HIGH_CANCEL,
    EVENT_CV_HIGH_COMPLETE,
    EVENT_CV_MIDDLE_START,
    EVENT_CV_MIDDLE_TIMEOUT,
    EVENT_CV_MIDDLE_CANCEL,
    EVENT_CV_MIDDLE_COMPLETE,
}
