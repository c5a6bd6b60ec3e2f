package app.analytics;

/**
 * Event codes passed to Analytics; each name is written into the logged event or Crashlytics line.
 */
public enum AnalyticsEvent {
    A0001,
    A0002,
    A0003,
    A0007,
    A0008,
    A0009,
    A0014,
    A0015,
    A0016,
    A0017,
    A0018,
    A0019,
    A0021,
    A0022,
    C0002,
    C0003
}
