package app.document.capture;

/**
 * A dialog of the chip screens that stays open across steps; ChipDialogHolder keeps one.
 */
public interface ChipDialog {
}
