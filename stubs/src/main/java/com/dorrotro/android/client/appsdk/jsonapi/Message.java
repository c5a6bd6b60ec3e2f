package com.dorrotro.android.client.appsdk.jsonapi;

/**
 * Stand-in for the FIDO client SDK core's server message (vendor code, not in the first commit): the
 * JSON a FIDO server sends, UAF's UAFMessage (the UAF protocol message) with the server's own data
 * (nnlData, the server's handle on the operation, which a cancel sends back).
 */
public class Message {
    public String uafProtocolMessage;
    public Server server = new Server();

    public static class Server {
        public String nnlData;
    }

    /** Takes other's members; a missing server part leaves an empty one. */
    public void copy(Message other) {
        if (other == null) {
            return;
        }
        uafProtocolMessage = other.uafProtocolMessage;
        server = other.server != null ? other.server : new Server();
    }
}
