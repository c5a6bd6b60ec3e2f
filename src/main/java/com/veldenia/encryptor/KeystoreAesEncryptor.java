/*
 * Supplies the key and the per-chunk cipher parameters for the chunked AES/GCM scheme, using a key
 * held in the Android keystore under the alias. generateKey must run before encrypt or decrypt,
 * because loadKey only looks the key up. Each encrypted chunk starts with the tag length and the
 * IV length as ints, followed by the IV bytes. writeCipherParams writes these fields and
 * createDecryptCipher reads them back in the same order. Because the thread count is one, encrypt
 * produces a single chunk.
 */
package com.veldenia.encryptor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An Encryptor which encrypts with AES using GCM mode
 * Keys are loaded from the Android keystore via the key alias.
 *
 */
@TargetApi(23)
public class KeystoreAesEncryptor extends AesEncryptor {

    public Logger logger = LoggerFactory
            .getLogger(getClass());

    @Override
    @SuppressLint("TrulyRandom")
    public void generateKey(Context context)
    throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException
    {
        // Creates and stores the key inside the keystore under keyAlias, limited to GCM with no
        // padding, which matches the transform the chunk methods pass.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(
                        keyAlias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                )
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build()
        );

        SecretKey key = keyGenerator.generateKey();
        SecretKeyFactory factory = SecretKeyFactory.getInstance(key.getAlgorithm(), "AndroidKeyStore");
        // Used only to log whether the key lives in secure hardware; the key object is not
        // returned.
        KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(key, KeyInfo.class);

        logger.info("isInsideSecureHardware: {}", keyInfo.isInsideSecureHardware());
    }


    @Override
    public SecretKey loadKey() throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The keystore must be loaded before entries can be read; it takes no input stream.
        keyStore.load(null);
        // If no entry exists for the alias, getEntry returns null and the next line throws, which
        // isKeyAvailable reports as false.
        KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry)keyStore.getEntry(keyAlias, null);
        return entry.getSecretKey();
    }


    @Override
    public Cipher createEncryptCipher(String transform, SecretKey key)
    throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
      Cipher cipher = Cipher.getInstance(transform);
      // No IV is given, so the cipher chooses one; writeCipherParams later reads it back from the
      // cipher and stores it with the chunk.
      cipher.init(Cipher.ENCRYPT_MODE, key);

      return cipher;
    }

    @Override
    public Cipher createDecryptCipher(String transform, SecretKey key, DataInputStream dataIn)
    throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
           NoSuchPaddingException
    {
        // Reads in the order writeCipherParams writes: the tag length in bits, the IV length, then
        // the IV bytes.
        int tagLength = dataIn.readInt();
        byte[] iv = new byte[dataIn.readInt()];
        dataIn.readFully(iv);

        Cipher cipher = Cipher.getInstance(transform);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(tagLength, iv));

        return cipher;
    }

    @Override
    public void writeCipherParams(Cipher cipher, DataOutputStream dataOut)
    throws IOException, InvalidParameterSpecException
    {
        // write tag length and iv to output stream
        GCMParameterSpec spec = cipher.getParameters().getParameterSpec(GCMParameterSpec.class);
        dataOut.writeInt(spec.getTLen());
        byte[] iv = spec.getIV();
        dataOut.writeInt(iv.length);
        dataOut.write(iv);
    }

    @Override
    public int getThreadCount() {
        // process all chunks on a single thread
        return 1;
    }

    /**
     * Rebuilds an instance from a Parcel, which is how an encryptor travels as an Intent extra in
     * enqueueFolder.
     */
    final public static Parcelable.Creator<KeystoreAesEncryptor> CREATOR = new Parcelable.Creator<KeystoreAesEncryptor>()
    {
        @Override
        public KeystoreAesEncryptor createFromParcel(Parcel in)
        {
            return new KeystoreAesEncryptor(in);
        }

        @Override
        public KeystoreAesEncryptor[] newArray(int size)
        {
            return new KeystoreAesEncryptor[size];
        }
    };

    public KeystoreAesEncryptor(Parcel in)
    {
        super(in);
    }
}
