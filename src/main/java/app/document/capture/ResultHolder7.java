package app.document.capture;

/**
 * Holds one HTTP response. The status passed to the constructor is not kept.
 */
public class ResultHolder7 {
    public HttpResponse result;

    public ResultHolder7(ResultStatus resultProvider, HttpResponse result) {
        this.result = result;
    }
}
