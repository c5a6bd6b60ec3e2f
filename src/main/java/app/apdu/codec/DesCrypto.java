/*
 * Provides DES and two-key triple-DES helpers that work on 8-byte blocks. expandKey16To24 turns a
 * 16-byte key K1||K2 into the 24-byte K1||K2||K1 that DESede needs, and tripleDesCrypt uses it for
 * raw CBC encryption or decryption. desCbcMac chains single-block DES encryptions under K1 and
 * appends a final 80 00…00 block. computeDesMac finishes that value by decrypting under K2 and
 * encrypting under K1, which is the shape of the ISO 9797-1 retail MAC. padIso9797 is a separate
 * padding helper.
 */
package app.apdu.codec;

import java.io.ByteArrayOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCrypto {
    /** 16 バイトの鍵を 24 バイトに拡張する */
    public static byte[] expandKey16To24(byte[] key) {
        // The array is allocated before the length check, so a wrong length still throws, and a
        // null key fails at key.length with NullPointerException.
        byte expandedKey[] = new byte[24];

        // Only exactly 16 bytes are accepted; any other length would leave a gap in the 24-byte
        // key or drop key bytes.
        if (key.length != 16) {
            throw new IllegalArgumentException("鍵長が不正です。鍵の長さは " + key.length);
        }

        // 左詰めでコピー
        System.arraycopy(key, 0, expandedKey, 0, 16);
        // 16バイト目以降に1バイト目から8バイト目のデータをコピー
        System.arraycopy(key, 0, expandedKey, 16, 8);

        // Example: key bytes 00..0F become 00..0F followed by 00..07, so the third DESede key
        // equals the first.
        return expandedKey;
    }

    /** ISO9797 パディング */
    public static byte[] padIso9797(byte[] plainTextBytes, int plainTextBytesLen) {
        // Only the first plainTextBytesLen bytes are copied, so a caller can pass a larger buffer
        // together with its used length.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(plainTextBytes, 0, plainTextBytesLen);

        byte PADDING_START_BYTE = (byte) 0x80;
        byte BLANK_BYTE = (byte) 0x00;

        // パディング開始バイト 0x80 を付加
        baos.write(PADDING_START_BYTE);

        // At least one byte, the 0x80, is always added: 5 bytes become 5+1+2 = 8, and exactly 8
        // bytes become 8+1+7 = 16.
        while((baos.size() % 8) != 0) {
            baos.write(BLANK_BYTE);
        }

        byte[] padTextBytes = baos.toByteArray();
        return padTextBytes;
    }

    /**
     * key needs at least 16 bytes. Bytes 0-7 are K1, used for the chained MAC and the final
     * encryption, and bytes 8-15 are K2, used for the decryption; a shorter key makes arraycopy
     * throw.
     */
    public static byte[] computeDesMac(byte[] plainTextBytes, byte[] key, byte iv[]) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes1 = new byte[8];
        byte[] keyBytes2 = new byte[8];

        new StringBuilder()
                .append("key : ")
                .append(ApduCodec.toHexString(key));
        new StringBuilder()
                .append("length : ")
                .append(key.length);
        System.arraycopy(key, 0, keyBytes1, 0, 8);
        System.arraycopy(key, 8, keyBytes2, 0, 8);

        // desCbcMac reads only key bytes 0-7, so this is the single-DES chain under K1, and its
        // result is one 8-byte block.
        byte[] encrypted1 = desCbcMac(plainTextBytes, key, iv);

        // 鍵の後半で復号し、前半で再度暗号化する
        SecretKeySpec keySpec1 = new SecretKeySpec(keyBytes2, "DES");
        IvParameterSpec ivParameterSpec1 = new IvParameterSpec(iv);

        Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec1, ivParameterSpec1);
        // With one block and the same iv on both passes, the iv cancels: decryption gives D_K2(c)
        // XOR iv, and encryption XORs iv back in first, so the result is E_K1(D_K2(c)). iv must
        // still be 8 bytes for the DES cipher to init.
        byte[] decrypted = cipher.doFinal(encrypted1);

        SecretKeySpec keySpec2 = new SecretKeySpec(keyBytes1, "DES");
        IvParameterSpec ivParameterSpec2 = new IvParameterSpec(iv);

        cipher = Cipher.getInstance("DES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec2, ivParameterSpec2);
        byte[] encrypted2 = cipher.doFinal(decrypted);

        return encrypted2;
    }

    /**
     * NoPadding is used, so srcBytes must be a multiple of 8 bytes or doFinal throws
     * IllegalBlockSizeException. cryptMode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE, and the
     * returned bytes are the whole cipher output.
     */
    public static byte[] tripleDesCrypt(byte[] srcBytes, byte[] key, byte[] iv, int cryptMode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 24 バイトに合わせる
        byte[] expandedKey = expandKey16To24(key);
        SecretKeySpec keySpec = new SecretKeySpec(expandedKey, "DESede");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        cipher.init(cryptMode, keySpec, ivParameterSpec);

        byte[] mac = cipher.doFinal(srcBytes);

        if (Cipher.ENCRYPT_MODE == cryptMode) {
            new StringBuilder()
                    .append("encrypted : ")
                    .append(ApduCodec.toHexString(mac));
        } else {
            new StringBuilder()
                    .append("decrypted : ")
                    .append(ApduCodec.toHexString(mac));
        }
        return mac;

    }

    /**
     * Only whole 8-byte blocks are processed, so bytes past the last multiple of 8 are not read.
     * The 80 00..00 block is always appended, which means the input is taken unpadded but
     * block-aligned. Example: 16 input bytes give three DES encryptions, two for the data blocks
     * plus one for the padding block.
     */
    public static byte[] desCbcMac(byte[] plainTextBytes, byte[] key, byte iv[]) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Block Size : 8 byte
        // Key Size   : 8 byte (16進数 : 16桁)
        // データ : bytes

        byte[] iKey = new byte[8];
        byte[] iBlock = new byte[8];
        // Starts as iv, so only the first block is XORed with iv.
        byte[] iNextBlock = iv.clone();
        byte[] iXorBlock = new byte[8];

        // Only the first 8 key bytes are used, because the cipher below is single DES.
        System.arraycopy(key, 0, iKey, 0, 8);
        SecretKeySpec keySpec = new SecretKeySpec(iKey, "DES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

        Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");

        for (int loopIndex = 0; loopIndex < (plainTextBytes.length / 8); ++loopIndex) {
            // ブロック単位に分けて、順番に encrypt する

            // データをブロック単位で取り出す
            System.arraycopy(plainTextBytes, loopIndex * 8, iBlock, 0, 8);

            new StringBuilder()
                    .append("block : ")
                    .append(ApduCodec.toHexString(iBlock));

            // ブロックと前回の encrypt結果とで XOR
            for(int i = 0; i < 8; ++i) {
                // Chaining is done by hand here: the XOR with the previous output does the CBC
                // step, and the zero IV below makes each doFinal a plain one-block DES encryption.
                iXorBlock[i] = (byte)(iBlock[i] ^ iNextBlock[i]);
            }

            new StringBuilder()
                    .append("xorBlock : ")
                    .append(ApduCodec.toHexString(iXorBlock));

            keySpec = new SecretKeySpec(iKey, "DES");
            ivParameterSpec = new IvParameterSpec(new byte[8]);

            // A fresh cipher is made for each block. The padding step after the loop reuses the
            // cipher that the last iteration left initialized.
            cipher = Cipher.getInstance("DES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);

            iNextBlock = cipher.doFinal(iXorBlock);

            new StringBuilder()
                    .append("encryptedBlock : ")
                    .append(ApduCodec.toHexString(iNextBlock));

        }

        // 最後は ISO 9797 のパターン 2 のパディングを付加する
        byte[] iLastBlock = new byte[] {(byte) 0x80, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        // The padding block is chained with the last output like any data block, and its
        // encryption is the final MAC block.
        for(int i = 0; i < 8; ++i) {
            iXorBlock[i] = (byte)(iLastBlock[i] ^ iNextBlock[i]);
        }
        iNextBlock = cipher.doFinal(iXorBlock);

        new StringBuilder()
                .append("cbc encryptedBlock : ")
                .append(ApduCodec.toHexString(iNextBlock));

        // Returns 8 bytes, the output of the last chained encryption.
        return iNextBlock;
    }
}
