package io.realm;

/**
 * Stand-in for the proxy interface that Realm's annotation processor generates for
 * app.data.repo.UserSettingsRealmModel (no processor runs here): the model's field accessors,
 * under the one-letter names the model implements them by.
 */
public interface app_data_repo_UserSettingsRealmModelRealmProxyInterface {

    String a();

    String b();

    String i();

    String k();

    String l();

    RealmList m();

    int p();

    boolean q();

    String s();

    boolean t();

    boolean v();

    String x();

    Long y();
}
