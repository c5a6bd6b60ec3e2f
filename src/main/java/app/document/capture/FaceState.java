/*
 * Outcomes of a face check, from still acquiring to accepted, absent, turned away or still moving.
 */
package app.document.capture;

public enum FaceState {

    acquiring,

    /**
     * 顔認証した
     *
     */
    OK,

    /**
     * 顔を認識できなかった場合
     *
     */
    noface,

    /**
     * 横を向いた
     *
     */
    lookingAway,

    /**
     * 顔がまだ動いている
     */
    faceMoving
}
