/*
 * Takes a Confidence and a Quality when built; it declares no fields or methods.
 */
package face.verification.result.detail;

public class Comparison {

  public Comparison(
          Confidence confidence,
          Quality quality) {

  }
}
