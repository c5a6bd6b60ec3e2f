/*
 * Five steps, each carrying an int equal to its position in declaration order, 0 to 4.
 */
package face.verification.model;

public enum VerificationStep {
    COMPLY_HE(0), READ_FACE(1), COMPLY_TO(2), COMPLY_CHI(3), READ(4);
    public int value;
    VerificationStep(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
