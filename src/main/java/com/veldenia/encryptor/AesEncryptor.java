/*
 * Encrypts and decrypts byte arrays with AES/GCM by splitting the data into chunks. A thread pool
 * processes the chunks in parallel, and each chunk is an independent GCM message. encrypt writes
 * the four-byte magic header, the chunk count and the stride (the encrypted length of the first
 * chunk), then the encrypted chunks back to back. decrypt reads that header and cuts the rest of
 * the data at the stride. Subclasses supply the key through loadKey and decide how each chunk's
 * cipher parameters are laid out, so writeCipherParams and createDecryptCipher must agree on that
 * layout.
 */
package com.veldenia.encryptor;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.io.IOUtils;

/**
 * An Encryptor which encrypts with AES using GCM mode
 * Keys are loaded via the key alias
 *
 */
public abstract class AesEncryptor implements Encryptor {

    /**
     * Alias under which subclasses find the key. It is the only state written to a Parcel, so an
     * instance rebuilt from a Parcel carries just this.
     */
    public String keyAlias;

    public AesEncryptor(String keyAlias)
    {
        this.keyAlias = keyAlias;
    }

    abstract public SecretKey loadKey()
    throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, NoSuchPaddingException;

    abstract public Cipher createEncryptCipher(String transform, SecretKey key)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;

    /**
     * Must read the parameters that writeCipherParams put at the start of a chunk and leave dataIn
     * at the first ciphertext byte, because decryptChunk passes this same stream on to the
     * CipherInputStream.
     */
    abstract public Cipher createDecryptCipher(String transform, SecretKey key, DataInputStream dataIn)
    throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;

    /**
     * Called before any ciphertext is written, so these parameters sit at the front of each
     * encrypted chunk.
     */
    abstract public void writeCipherParams(Cipher cipher, DataOutputStream dataOut)
    throws IOException, InvalidParameterSpecException;

    @Override
    public byte[] getMagicHeader() {
        return new byte[] {'E','N','C','R'};
    }

    @Override
    public byte[] decrypt(final byte[] encryptedData)
      throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
      UnrecoverableEntryException, CertificateException, NoSuchPaddingException
    {
        // Empty input returns an empty result without checking the header or loading the key.
        if (encryptedData.length == 0) {
            return new byte[0];
        }

        DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(encryptedData));

        byte[] header = getMagicHeader();
        byte[] temp = new byte[header.length];
        dataIn.read(temp);

        if(!Arrays.equals(temp, header)) {
            throw new IllegalArgumentException("data not encrypted");
        }

        // chunkSize is the stride between encrypted chunks, so every chunk but the last must be
        // exactly this long. After the 4-byte header and two 4-byte ints, offset is 12.
        final int numChunks = dataIn.readInt();
        final int chunkSize = dataIn.readInt();
        final int offset  = encryptedData.length - dataIn.available();

        // Pre-filled with nulls so each worker can set its result by index, and the chunks join in
        // order whichever thread finishes first.
        final List<byte[]> decryptedChunks = new ArrayList<>(Collections.nCopies(numChunks, (byte[])null));

        // One thread per chunk: the pool's SynchronousQueue holds no waiting tasks, so a pool
        // smaller than the chunk count would reject submissions.
        ThreadPoolExecutor threadPool = createThreadPool(numChunks);

        final SecretKey key = loadKey();

        final AtomicReference<Exception> exceptionRef = new AtomicReference<Exception>();
        for (int i = 0; i < numChunks; ++i) {
            final int index = offset + chunkSize * i;
            // The last chunk takes whatever remains. Example: 1000 bytes, 2 chunks and stride 500
            // give chunk 0 at offset 12 with 500 bytes and chunk 1 at 512 with 488 bytes.
            final int length = (i == numChunks - 1) ? (encryptedData.length - index) : chunkSize;
            final int chunkIdx = i;

            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] decryptedChunk = decryptChunk(key, encryptedData, index, length);
                        synchronized (decryptedChunks) {
                            decryptedChunks.set(chunkIdx, decryptedChunk);
                        }
                    } catch (Exception e) {
                        // Worker failures are recorded instead of thrown; if several chunks fail,
                        // only the last one recorded is kept.
                        exceptionRef.set(e);
                    }
                }
            });
        }

        try {
          threadPool.shutdown();
          // shutdown lets the submitted chunks finish, and the wait blocks until every worker is
          // done before any result is read.
          threadPool.awaitTermination(Integer.MAX_VALUE, TimeUnit.SECONDS);
        }
        catch (InterruptedException e) {
          throw new RuntimeException(e);
        }

        // A failure in any chunk aborts the whole call, wrapped in a RuntimeException, so no
        // partial output is returned.
        if (exceptionRef.get() != null) {
            throw new RuntimeException(exceptionRef.get());
        }

        ByteArrayOutputStream decryptedOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(decryptedOut);
        for (byte[] decryptedChunk : decryptedChunks) {
            dataOut.write(decryptedChunk);
        }

        return decryptedOut.toByteArray();
    }

    @Override
    public boolean isKeyAvailable() {
        // Any exception from loadKey, including one for a missing entry, is swallowed and reported
        // as false.
        boolean available = false;
        try {
            if (loadKey() != null) {
                available = true;
            }
        }
        catch (Exception e) {
        }
        return available;
    }

    public byte[] decryptChunk(SecretKey key, byte[] data, int offset, int length)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
        NoSuchAlgorithmException, NoSuchPaddingException
    {
        DataInputStream dataIn = new DataInputStream(
            new ByteArrayInputStream(data, offset, length)
        );
        // Takes the chunk's parameters from the front of dataIn; the rest of the stream is the
        // ciphertext and tag.
        Cipher cipher = createDecryptCipher("AES/GCM/NoPadding", key, dataIn);
        CipherInputStream cipherIn = new CipherInputStream(dataIn, cipher);

        ByteArrayOutputStream decryptedOut = new ByteArrayOutputStream();

        IOUtils.copy(cipherIn, decryptedOut, 32768);

        return decryptedOut.toByteArray();
    }

    public byte[] encryptChunk(SecretKey key, byte[] data, int offset, int length)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
        NoSuchAlgorithmException, InvalidParameterSpecException, NoSuchPaddingException
    {
        Cipher cipher = createEncryptCipher("AES/GCM/NoPadding", key);

        ByteArrayOutputStream encryptedOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(encryptedOut);
        ByteArrayInputStream dataIn = new ByteArrayInputStream(data, offset, length);

        CipherOutputStream cipherOut = new CipherOutputStream(dataOut, cipher);
        // The parameters go straight to dataOut ahead of the ciphertext. Nothing passes through
        // cipherOut until the copy, so this order gives the layout that createDecryptCipher reads.
        writeCipherParams(cipher, dataOut);
        IOUtils.copy(dataIn, cipherOut, 32768);
        // Closing finishes the cipher, which writes the GCM tag, so the buffer is read only after
        // this.
        cipherOut.close();

        return encryptedOut.toByteArray();
    }

    /**
     * Creates a random byte array using the SHA1PRNG algorithm
     * @param numBytes number of bytes to create
     * @throws NoSuchAlgorithmException
     */
    public byte[] randomBytes(int numBytes) throws NoSuchAlgorithmException
    {
        byte[] result = new byte[numBytes];
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
        secureRandom.nextBytes(result);

        return result;
    }

    public int getThreadCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    @TargetApi(Build.VERSION_CODES.O)
    public AlgorithmParameterSpec readParameterSpec(Cipher cipher) throws InvalidParameterSpecException {
        // Above API 26 the GCM spec is read directly; on older levels the IV spec is tried first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            return cipher.getParameters().getParameterSpec(GCMParameterSpec.class);
        }

        // fall back to the GCM spec when the IV spec cannot be read
        try {
            return cipher.getParameters().getParameterSpec(IvParameterSpec.class);
        }
        catch (Exception e) {
        }

        return cipher.getParameters().getParameterSpec(GCMParameterSpec.class);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public byte[] getIv(AlgorithmParameterSpec spec) {
        // Accepts either spec type that readParameterSpec can return; any other type is an error.
        if (spec instanceof IvParameterSpec) {
            return ((IvParameterSpec)spec).getIV();
        }

        if (spec instanceof GCMParameterSpec) {
            return ((GCMParameterSpec)spec).getIV();
        }

        throw new RuntimeException("Unexpected spec " + spec.getClass().getName());
    }


    public ThreadPoolExecutor createThreadPool(int numThreads) {
        // Core and maximum sizes are equal, so each task submitted while fewer than numThreads
        // threads run starts its own thread.
        return new ThreadPoolExecutor(numThreads, numThreads,1, TimeUnit.SECONDS, new SynchronousQueue());
    }

    @Override
    public byte[] encrypt(byte[] rawData)
      throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
      UnrecoverableEntryException, CertificateException, NoSuchPaddingException
    {
        ThreadPoolExecutor threadPool = createThreadPool(getThreadCount());
        // The chunk count equals the thread count, so each thread encrypts exactly one chunk.
        final int numChunks = threadPool.getMaximumPoolSize();
        // Integer division, so the last chunk absorbs the remainder. Example: 10 bytes over 3
        // threads gives chunks at 0, 3 and 6 with lengths 3, 3 and 4.
        final int chunkSize = rawData.length / numChunks;
        final List<byte[]> encryptedChunks = new ArrayList<>(Collections.nCopies(numChunks, (byte[])null));
        final byte[] data = rawData;

        final SecretKey key = loadKey();

        final AtomicReference<Exception> exceptionRef = new AtomicReference<Exception>();
        for (int i = 0; i < numChunks; ++i) {
            final int index = chunkSize * i;
            final int length = (i == numChunks - 1) ? (rawData.length - index) : chunkSize;
            final int chunkIdx = i;

            threadPool.execute(new Runnable() {
              @Override
              public void run() {
                try {
                  byte[] encryptedChunk = encryptChunk(key, data, index, length);
                  synchronized (encryptedChunks) {
                    encryptedChunks.set(chunkIdx, encryptedChunk);
                  }
                } catch (Exception e) {
                  exceptionRef.set(e);
                }
              }
            });
        }

        try {
          threadPool.shutdown();
          threadPool.awaitTermination(Integer.MAX_VALUE, TimeUnit.SECONDS);
        }
        catch (InterruptedException e) {
          throw new RuntimeException(e);
        }

        if (exceptionRef.get() != null) {
            throw new RuntimeException(exceptionRef.get());
        }

        ByteArrayOutputStream encryptedOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(encryptedOut);

        dataOut.write(getMagicHeader());
        dataOut.writeInt(numChunks);
        // The stride written here is the first chunk's encrypted length, and decrypt relies on
        // every chunk but the last having that length.
        dataOut.writeInt(encryptedChunks.get(0).length);
        for (byte[] encryptedChunk : encryptedChunks) {
            dataOut.write(encryptedChunk);
        }

        return encryptedOut.toByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyAlias);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AesEncryptor(Parcel in) {
        keyAlias = in.readString();
    }
}
