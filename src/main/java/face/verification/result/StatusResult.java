/*
 * Pairs a Status code with a message string; both fields are public and the getters return them
 * unchanged.
 */
package face.verification.result;

public class StatusResult {

    public Status code;
    public String message = "";

    public StatusResult(
            Status status,
            String message) {
        this.code = status;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Status getCode(){
        return this.code;
    }

    /**
     * Stores only status and message; extraInfo and extraDetail are accepted but not kept.
     */
    public StatusResult(
            Status status,
            String message,
            String extraInfo,
            String extraDetail) {
        this.code = status;
        this.message = message;
    }

}
