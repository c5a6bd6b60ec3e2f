package com.veldenia.encryptor;

import android.content.Context;
import android.os.Parcelable;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Parcelable so an encryptor can be put in an intent extra. AesEncryptor parcels only its key
 * alias.
 */
public interface Encryptor extends Parcelable {
    /**
     * Returns the magic header which marks a chunk of data as encrypted
     */
    byte[] getMagicHeader();

    /**
     * Returns the decrypted equivalent of encryptedData
     */
    byte[] decrypt(byte[] encryptedData)
            throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableEntryException, CertificateException, NoSuchPaddingException;

    /**
     * Returns the encrypted equivalent of rawData
     */
    byte[] encrypt(byte[] rawData)
            throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableEntryException, CertificateException, NoSuchPaddingException;

    /**
     * Creates a key for encryption and decryption
     */
    void generateKey(Context context)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, InvalidKeySpecException, IllegalBlockSizeException, NoSuchPaddingException;

    /**
     * AesEncryptor returns false here for any exception from loadKey, not just a missing key.
     */
    boolean isKeyAvailable();
}
