package app.document.capture;

/**
 * The SDK's own auth info, not the app's password screen. Both values are kept as given.
 */
public class AuthInfoScreen {
    public final String accessToken;
    public final String tokenType;

    public AuthInfoScreen(String accessToken, String tokenType) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
    }
}
