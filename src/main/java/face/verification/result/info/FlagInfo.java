/*
 * Takes one liveness flag when built; it declares no fields or methods.
 */
package face.verification.result.info;

// FlagInfo　構造
public class FlagInfo {
    public FlagInfo(
            boolean isLiveness
    ){

    }
}
