/*
 * Maps each face-frame state to an off, on or ok icon plus two flags. The front, muscle and flash
 * groups reuse the same three icons; only the muscle group sets muscle, and FLASH_ANIMATION draws
 * the off icon.
 */
package face.verification.ui;

import app.res.DrawableIds;

// 顔枠の状態
public enum FaceAreaState {
    OFF(DrawableIds.ic_facearea_off, false, false),
    ON(DrawableIds.ic_facearea_on, false, false),
    OK(DrawableIds.ic_facearea_ok, false, false),
    MUSCLE_OFF(DrawableIds.ic_facearea_off, true, false),
    MUSCLE_ON(DrawableIds.ic_facearea_on, true, false),
    MUSCLE_OK(DrawableIds.ic_facearea_ok, true, true),
    FLASH_ANIMATION(DrawableIds.ic_facearea_off, false, false),
    FLASH_OFF(DrawableIds.ic_facearea_off, false, false),
    FLASH_ON(DrawableIds.ic_facearea_on, false, false),
    /**
     * complete is true only here and for MUSCLE_OK; plain OK leaves it false.
     */
    FLASH_OK(DrawableIds.ic_facearea_ok, false, true);

    public int iconRes;
    public boolean muscle;
    public boolean complete;

    FaceAreaState(int iconRes, boolean muscle, boolean complete) {
        this.iconRes = iconRes;
        this.muscle = muscle;
        this.complete = complete;
    }
}
