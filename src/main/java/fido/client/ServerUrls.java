package fido.client;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel bindings the flows pass to FidoClient.process, keyed by the UAF ChannelBinding names.
 * The app reads nothing of its TLS connections, so each binding is null, which the SDK leaves out.
 */
public class ServerUrls {

    public static Map<String, String> getDefault() {
        Map<String, String> channelBindings = new HashMap<>();
        channelBindings.put("serverEndPoint", null);
        channelBindings.put("tlsServerCertificate", null);
        channelBindings.put("cid_pubkey", null);
        channelBindings.put("tlsUnique", null);
        return channelBindings;
    }

    public static Map<String, String> getUrls() {
        return getDefault();
    }
}
