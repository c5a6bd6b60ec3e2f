package app.document.capture;

/**
 * Settings of one face session, handed to FaceSessionController when the screen is built.
 */
public class SessionConfig {
}
