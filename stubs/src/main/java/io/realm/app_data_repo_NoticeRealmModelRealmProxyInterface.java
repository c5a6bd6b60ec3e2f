package io.realm;

/**
 * Stand-in for the proxy interface that Realm's annotation processor generates for
 * app.data.repo.NoticeRealmModel (no processor runs here): the model's field accessors, under the
 * one-letter names the model implements them by.
 */
public interface app_data_repo_NoticeRealmModelRealmProxyInterface {

    boolean c();

    int d();

    String o();

    String u();

    String z();
}
