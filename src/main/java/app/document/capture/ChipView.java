package app.document.capture;

/**
 * The screen ChipReadPresenter drives. Every use casts it to ChipIdentificationFragment, so it
 * declares nothing of its own. Written from ChipReadPresenter's field.
 */
public interface ChipView {
}
