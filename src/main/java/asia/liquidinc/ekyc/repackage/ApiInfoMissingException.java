package asia.liquidinc.ekyc.repackage;

/**
 * Raised when a chip request is started without API info (client id and key).
 */
public class ApiInfoMissingException extends Exception {
}
