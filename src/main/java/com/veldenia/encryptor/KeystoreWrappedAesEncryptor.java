/*
 * Keeps SimpleAesEncryptor's AES key file encrypted with the public key of an RSA pair held in
 * AndroidKeyStore under keyAlias, and decrypts it with that pair's private key on load.
 * generateKey creates the RSA pair first, then lets the superclass generate and store the wrapped
 * AES key, so it must run before wrapKey or loadKey can work.
 */
package com.veldenia.encryptor;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.security.KeyPairGeneratorSpec;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * SimpleAesEncryptor whose stored AES key is wrapped with an RSA key pair kept in the Android
 * keystore under the same alias.
 */
public class KeystoreWrappedAesEncryptor extends SimpleAesEncryptor {
    public KeystoreWrappedAesEncryptor(String keyAlias, File workingDir) {
        super(keyAlias, workingDir);
    }

    public KeyStore.PrivateKeyEntry getKeyPair() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // getEntry gives null when nothing is stored under keyAlias, so wrapping or unwrapping
        // before generateKey fails at the cast's use.
        return (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
    }

    @Override
    public byte[] wrapKey(byte[] key) throws GeneralSecurityException, IOException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, getKeyPair().getCertificate().getPublicKey());
        return cipher.doFinal(key);
    }

    @Override
    public byte[] unwrapKey(byte[] stored) throws GeneralSecurityException, IOException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, getKeyPair().getPrivateKey());
        return cipher.doFinal(stored);
    }

    @Override
    public void generateKey(Context context) throws IOException, NoSuchAlgorithmException {
        try {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The certificate is valid from now to 30 years ahead, with a subject of "CN="
            // followed by the alias.
            end.add(Calendar.YEAR, 30);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            generator.initialize(new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(keyAlias)
                    .setSubject(new X500Principal("CN=" + keyAlias))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build());
            generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        // Runs after the pair exists, because the superclass calls wrapKey, which needs the pair's
        // public key.
        super.generateKey(context);
    }

    /**
     * Reads what SimpleAesEncryptor writes; the keystore pair is not in the parcel but is looked
     * up again by alias.
     */
    public KeystoreWrappedAesEncryptor(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<KeystoreWrappedAesEncryptor> CREATOR = new Parcelable.Creator<KeystoreWrappedAesEncryptor>() {
        public KeystoreWrappedAesEncryptor createFromParcel(Parcel in) {
            return new KeystoreWrappedAesEncryptor(in);
        }

        public KeystoreWrappedAesEncryptor[] newArray(int size) {
            return new KeystoreWrappedAesEncryptor[size];
        }
    };
}
