/*
 * Holds, in final fields, a document-type error value with its title and message strings.
 */
package app.document.capture;

public class ErrorInfo {
    public final DocumentType2 error;
    public final String title;
    public final String message;

    public ErrorInfo(DocumentType2 error, String title, String message) {
        this.error = error;
        this.title = title;
        this.message = message;
    }
}
