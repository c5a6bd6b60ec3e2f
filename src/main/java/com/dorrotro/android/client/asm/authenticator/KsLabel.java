/*
 * Chooses which keystore key label an authenticator uses: elliptic-curve in secure hardware, RSA
 * in secure hardware, or elliptic-curve in software. select first prefers a label whose AAID
 * already has registrations. Failing that, it uses a label cached in shared preferences, or else
 * probes the device with isSupported and caches the result. isSupported checks whether keys of the
 * label's algorithm end up in secure hardware and compares that with the label's expected hardware
 * flag. It uses KeyChain before Android M and a temporary AndroidKeyStore key pair from M on.
 */
package com.dorrotro.android.client.asm.authenticator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyChain;
import android.security.keystore.KeyInfo;

import com.fido.android.framework.tm.core.prov.CryptoModule;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.asmcore.AuthenticatorDatabaseFactory;

import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Map;

public enum KsLabel {
    /**
     * Each constant pairs a key algorithm with whether its key is expected to sit inside secure
     * hardware.
     */
    NNL_KS_UAF(new Descriptor().alg(KSUtils.Alg.EC).hardware(true)),
    NNL_KS_RSA_UAF(new Descriptor().alg(KSUtils.Alg.RSA).hardware(true)),
    NNL_KS_SFT_UAF(new Descriptor().alg(KSUtils.Alg.EC).hardware(false));

    private static final String TAG = KsLabel.class.getSimpleName();

    private final Descriptor mDescriptor;

    KsLabel(Descriptor mDescriptor) {
        this.mDescriptor = mDescriptor;
    }

    /**
     * Matches on the exact constant name and returns null when no constant has that name,
     * including for a null name.
     */
    private static KsLabel byName(String name){
        for (KsLabel akm : KsLabel.values()) {
            if (akm.name().equals(name)) {
                return akm;
            }
        }

        return null;
    }

    /**
     * Returns true only when the observed hardware backing equals the descriptor's flag. So
     * NNL_KS_SFT_UAF would report true on a device without hardware-backed keys.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private boolean isSupported(Context context){
        Logger.startTimer(TAG, "isSupported");

        try {
            String alg = getAlg().getKeyAlg();
            boolean secureHardware = false;

            // Before M, KeyChain.isBoundKeyAlgorithm reports whether keys of this algorithm are
            // bound to the device hardware.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                boolean bound = KeyChain.isBoundKeyAlgorithm(alg);

                if (bound) {
                    Logger.d(TAG, alg + " is bound key algorithm");
                    secureHardware = true;
                }
            } else {
                // From M on, a real key pair is generated and its KeyInfo inspected. If no alias
                // comes back, secureHardware stays false.
                String alias = KSUtils.generateKeyStoreKeyPair(getAlg(), context, KSUtils.AkMode.KS, null);

                if (alias != null) {
                    try {
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        keyStore.load(null);

                        KeyStore.PrivateKeyEntry ksEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
                        PrivateKey privateKey = ksEntry.getPrivateKey();

                        KeyFactory factory = KeyFactory.getInstance(privateKey.getAlgorithm(), "AndroidKeyStore");
                        KeyInfo keyInfo = factory.getKeySpec(privateKey, KeyInfo.class);

                        secureHardware = keyInfo.isInsideSecureHardware();
                    } catch (Exception e) {
                        Logger.e(TAG, "Could not retrieve temporary key from KeyStore", e);
                    }
                    // The temporary key is removed whether or not its inspection succeeded.
                    KSUtils.removeKey(alias);
                }
            }

            // Example: for NNL_KS_UAF on a device whose EC key is software-only, false == true
            // gives false, so select moves on to the next label.
            return secureHardware == mDescriptor.mHardware;
        } finally {
            // The timer is ended in finally, so it is closed even when an exception escapes the
            // probe.
            Logger.endTimer(TAG, "isSupported");
        }
    }

    /**
     * Iterates through the authenticator's AAIDs, and looks for one that already has
     * registrations. If such an AAID is found, its label is selected.
     *
     * If no registrations are found, the cached label is used, or else it is determined
     * whether the device supports a hardware-backed keystore.
     */
    public static KsLabel select(Context context, IAuthenticatorDescriptor descriptor) {
        final KsLabel result;

        // An AAID counts only if a file named after it exists in the app's files directory and its
        // authenticator store reports registrations. The first such entry in map iteration order
        // wins.
        for ( Map.Entry<String, IAuthenticatorDescriptor.AAIDInfo> entry : descriptor.getAAIDInfo().entrySet() ) {
            if ( context.getFileStreamPath(entry.getValue().aaid).exists() ) {
                if (AuthenticatorDatabaseFactory.createAuthenticatorStore(false, entry.getValue().aaid, new CryptoModule(entry.getValue().aaid, context), context, null).hasRegistrations() ) {
                    result = byName(entry.getValue().label);
                    Logger.i(TAG, String.format("Label %s selected due to existing registrations", result));
                    return result;
                }
            }
        }

        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        // Clears 'label' cache on change in select algorithm
        if ( prefs.getInt("algorithmVersion", -1) != 1 ) {
            SharedPreferences.Editor editor = prefs.edit();

            editor.clear();
            editor.putInt("algorithmVersion", 1);
            editor.apply();
        }

        String cachedLabel = prefs.getString("akLabel", null);

        if ( cachedLabel != null ) {
            result = byName(cachedLabel);
            Logger.i(TAG, String.format("label %s selected from cache", result));
        } else {
            // Nothing was cached for this authenticator, perform selection only on supported algs
            if (NNL_KS_UAF.isSupported(context)) {
                result = NNL_KS_UAF;
            } else if ( AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.enableRsa).getAsBoolean() )
                if (NNL_KS_RSA_UAF.isSupported(context)) {
                    result = NNL_KS_RSA_UAF;
                } else {
                    result = NNL_KS_SFT_UAF;
                }
            else {
                result = NNL_KS_SFT_UAF;
            }

            // The chosen label is cached so later calls skip the keystore probe until the cache is
            // cleared.
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString("akLabel", result.name());
            prefsEditor.apply();

            Logger.i(TAG, String.format("Label %s determined from keystore", result));
        }

        return result;
    }

    /**
     * A small builder: alg and hardware return this so the enum constants can chain them inline.
     * mHardware defaults to false.
     */
    private static class Descriptor {
        private KSUtils.Alg mAlg;
        private boolean mHardware;

        private Descriptor() {
        }

        private Descriptor alg(KSUtils.Alg alg) {
            setAlg(alg);
            return this;
        }

        private KSUtils.Alg getAlg() {
            return mAlg;
        }

        private Descriptor hardware(boolean hardware) {
            mHardware = hardware;
            return this;
        }

        private void setAlg(KSUtils.Alg alg) {
            mAlg = alg;
        }
    }

    public final KSUtils.Alg getAlg() {
        return mDescriptor.getAlg();
    }
}
