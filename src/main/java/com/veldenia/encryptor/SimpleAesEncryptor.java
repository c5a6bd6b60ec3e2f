/*
 * Generates a random 256-bit AES key into "<alias>.key" in workingDir, passing the bytes through
 * wrapKey on save and unwrapKey on load so subclasses can protect them. Encryption ciphers get the
 * key alone and the provider picks the IV. writeCipherParams then records the tag length, IV
 * length and IV, and createDecryptCipher reads those three values back in the same order to
 * rebuild the GCMParameterSpec. workingDir travels in the parcel after the superclass's fields.
 */
package com.veldenia.encryptor;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;

/**
 * AES/GCM with a random 256-bit key kept in a file named after the key alias in the working
 * directory. Subclasses may wrap the stored key bytes.
 */
public class SimpleAesEncryptor extends AesEncryptor {
    public File workingDir;

    public SimpleAesEncryptor(String keyAlias, File workingDir) {
        super(keyAlias);
        this.workingDir = workingDir;
    }

    public File getKeyFile() {
        // For example alias "main" gives "main.key" inside workingDir.
        return new File(workingDir, keyAlias + ".key");
    }

    /** The bytes stored for a key; the plain key here. */
    public byte[] wrapKey(byte[] key) throws GeneralSecurityException, IOException {
        return key;
    }

    public byte[] unwrapKey(byte[] stored) throws GeneralSecurityException, IOException {
        return stored;
    }

    @Override
    public void generateKey(Context context) throws IOException, NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // Generating overwrites any existing key file, so data encrypted under the old key can no
        // longer be decrypted.
        generator.init(256);
        try {
            FileUtils.writeByteArrayToFile(getKeyFile(), wrapKey(generator.generateKey().getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @Override
    public SecretKey loadKey() throws IOException {
        try {
            // A missing key file makes the read throw IOException; unwrap failures are rethrown as
            // IOException too.
            return new SecretKeySpec(unwrapKey(FileUtils.readFileToByteArray(getKeyFile())), "AES");
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @Override
    public Cipher createEncryptCipher(String transform, SecretKey key)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(transform);
        // No IV is passed, so the cipher draws its own; writeCipherParams must read it back after
        // this init.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher;
    }

    @Override
    public Cipher createDecryptCipher(String transform, SecretKey key, DataInputStream dataIn)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        // tag length in bits, IV length, IV: the order writeCipherParams writes them
        int tagLength = dataIn.readInt();
        // The IV length comes from the stream, so 12 read here allocates a 12-byte IV; readFully
        // throws EOFException if the stream ends first.
        byte[] iv = new byte[dataIn.readInt()];
        dataIn.readFully(iv);
        Cipher cipher = Cipher.getInstance(transform);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(tagLength, iv));
        return cipher;
    }

    @Override
    public void writeCipherParams(Cipher cipher, DataOutputStream dataOut) throws IOException, InvalidParameterSpecException {
        // Works only for a cipher whose parameters convert to GCMParameterSpec; others throw
        // InvalidParameterSpecException.
        GCMParameterSpec spec = cipher.getParameters().getParameterSpec(GCMParameterSpec.class);
        dataOut.writeInt(spec.getTLen());
        dataOut.writeInt(spec.getIV().length);
        dataOut.write(spec.getIV());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass's fields, the order in which the Parcel constructor reads
        // them.
        dest.writeString(workingDir.getPath());
    }

    public SimpleAesEncryptor(Parcel in) {
        super(in);
        workingDir = new File(in.readString());
    }

    public static final Parcelable.Creator<SimpleAesEncryptor> CREATOR = new Parcelable.Creator<SimpleAesEncryptor>() {
        public SimpleAesEncryptor createFromParcel(Parcel in) {
            return new SimpleAesEncryptor(in);
        }

        public SimpleAesEncryptor[] newArray(int size) {
            return new SimpleAesEncryptor[size];
        }
    };
}
