/*
 * Takes a ConfidenceLevel and an int percent when built; it declares no fields.
 */
package face.verification.result.detail;

public class Confidence {

  public Confidence(
          ConfidenceLevel level,
          int percent) {
  }
}
