package app.document.capture;

/**
 * Reporter of chip-flow KPI events; ObserverDecoderBinding keeps one.
 */
public interface ChipKpiReporter {
}
