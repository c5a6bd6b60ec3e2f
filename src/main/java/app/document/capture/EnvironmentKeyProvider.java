/*
 * Chooses a key string by environment name (dev, stg or the default), each built from an EkycInfra
 * value followed by a fixed literal.
 */
package app.document.capture;

import asia.liquidinc.ekyc.applicant.common.infra.EkycInfra;

public class EnvironmentKeyProvider {

    public String getPublicKey(String env) {

        String keySuffix = EkycInfra.a();
        String key = keySuffix + "o4AQqfhly4jAz/lMwIN0B/lhJyRwIDAQAB";

        // "dev" is tested first, so a name containing both picks the dev key; a null env throws
        // NullPointerException.
        if (env.contains("dev")) {
            keySuffix = EkycInfra.b();
            key = keySuffix + "70VObWp1cJ87wAlepLUIsx19hF8HI7Teh7LcGPeLsqH9Gk506OqreL7fyhYReZI0CXP0LXtDAiNCAf2hbSSwZlZcwcUggurR5qw2uVpyGDWqz351ZawjgoaSJ3QZkZbSyVM0a2TmfObbghlzj3smQoXF5PhbYEiQmTPn63HTic0ers6lW8/nxOC/SC9BwIDAQAB";
        } else if(env.contains("stg")) {
            keySuffix = EkycInfra.c();
            key = keySuffix + "/nxOC/SC9BwIDAQAB";
        }

        String publicKey = key;
        return publicKey;
    }
}
