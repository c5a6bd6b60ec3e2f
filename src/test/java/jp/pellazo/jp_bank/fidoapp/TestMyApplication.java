package jp.pellazo.jp_bank.fidoapp;

import fido.client.FidoClient;

/**
 * The app's application as Robolectric makes it for each test (it takes Test + the manifest's
 * application name): each test's application starts as a new process does. The FIDO client's SDK is
 * a static, which a process starts without; MyApplication.onCreate then makes it for this application.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        FidoClient.sdk = null;
        super.onCreate();
    }
}
