package app.document.capture;

/**
 * Holds no constants or members; the class body is empty.
 */
public class CaptureConstants {}
