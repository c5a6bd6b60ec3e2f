/*
 * Takes a MatchResult and an int percent when built; it declares no fields.
 */
package face.verification.result.detail;

public class Quality {

  public Quality(
      MatchResult result,
      int percent) {
  }
}
