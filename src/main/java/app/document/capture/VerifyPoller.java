package app.document.capture;

/**
 * Polls the verification result once the JPKI data is verified (phase VERIFY_START). Holds what
 * VerifyPollTask needs: the shared chip-read state, the verifier whose client asks for the JPKI
 * verification (ServerCallback, GET /jpki/verification) and the two schedulers, and the roles
 * holder whose lifecycle role (the presenter) is stepped when polling ends.
 */
public class VerifyPoller {
    public final FlowStateHolder stateHolder;
    public final RemoteVerifier client;
    public final ConfigEntry scheduler;
    public final ConfigEntry observeOn;
    public final IntroEkycFragment roles;

    public VerifyPoller(FlowStateHolder stateHolder, RemoteVerifier client, ConfigEntry scheduler, ConfigEntry observeOn, IntroEkycFragment roles) {
        this.stateHolder = stateHolder;
        this.client = client;
        this.scheduler = scheduler;
        this.observeOn = observeOn;
        this.roles = roles;
    }
}
