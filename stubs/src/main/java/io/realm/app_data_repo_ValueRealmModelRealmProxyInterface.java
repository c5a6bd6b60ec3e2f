package io.realm;

/**
 * Stand-in for the proxy interface that Realm's annotation processor generates for
 * app.data.repo.ValueRealmModel (no processor runs here): the model's field accessors, under the
 * one-letter names the model implements them by.
 */
public interface app_data_repo_ValueRealmModelRealmProxyInterface {

    String j();
}
