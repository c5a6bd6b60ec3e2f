/*
 * Sends smart-card APDU commands over an NFC IsoDep connection and turns each card reply into a
 * CommandResult. Each command method builds its bytes from CommandBytes templates and caller
 * input, and calls tag.transceive. It takes the last two reply bytes as the status word, turns
 * them into hex text through ApduCodec, and maps that text to a code and message from
 * ErrorMessages. Each command method maps TagLostException to 13500 and other IOExceptions to
 * UNKNOWN_ERROR, so I/O problems come back as results rather than exceptions. The file-reading
 * methods first send a caller command that must answer 9000, then loop a read template, writing
 * the running offset into bytes 2 and 3 of that shared array.
 */
package card.apdu;

import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.apdu.codec.CommandBytes;
import app.apdu.codec.ErrorMessages;
import app.apdu.codec.DesCrypto;
import app.apdu.codec.ApduCodec;

public final class CardCommands {

    /**
     * Connection that every command method sends through; nothing in this class connects or closes
     * it, so the caller manages its lifecycle.
     */
    public IsoDep tag;

    public CardCommands(IsoDep tag) {
        this.tag = tag;
    }

    /**
     * 定義
     */
    private static final String PIN_VERIFIED = "9000";
    /**
     * Only three characters long, because it is compared against the first three characters of a
     * status; the fourth character is then read as a retry count.
     */
    private static final String PIN_MISMATCH = "63C";
    private static final String PIN_BLOCKED = "6984";
    private static final String COMMAND_ABORTED = "6300";
    /**
     * Fallback code for every failure that has no more specific mapping, including any non-9000
     * reply from the read commands.
     */
    private static final int UNKNOWN_ERROR = 13999;

    // 応答の最後の2Byteはステータスワード
    // ステータスワードの取得
    public static byte[] getStatusWord(byte[] resp) {
        // A null or one-byte reply gives 00 00, which matches none of the status constants, so
        // callers fall into their error branch instead of indexing out of range.
        if (resp == null || resp.length < 2) {
            return new byte[]{0x00, 0x00};
        }
        return Arrays.copyOfRange(resp,resp.length-2,resp.length);
    }
    /**
     * Reads the fourth hex character as a base-16 count, e.g. "63C2" gives 2 and "63CA" gives 10;
     * the string must have at least four characters.
     */
    public static int parseRetryCount(String statusCode) {
        return Integer.parseInt(statusCode.substring(3, 4), 16);
    }
    public static byte[] stripStatusWord(byte[] resp) {
        // Short or null replies yield an empty array rather than null.
        if (resp == null || resp.length < 2) {
            return new byte[0];
        }
        // Returns a copy of everything before the two status bytes, e.g. a 10-byte reply gives 8
        // data bytes.
        return Arrays.copyOfRange(resp,0,resp.length-2);
    }
    /**
     * コマンドを送信し、ステータスワードが9000以外の場合はエラーを返す
     */
    public final CommandResult verify(byte[] cmd) {
        String statusCode;
        try {
            // Only the status word is examined; any reply data is discarded and the result carries
            // null data.
            byte[] rsp = tag.transceive(cmd);
            statusCode = ApduCodec.toHexString(getStatusWord(rsp));
            // Success (9000) is code 0; 6A82 and every other status both map to UNKNOWN_ERROR.
            if (statusCode.equals(PIN_VERIFIED)){
                return new CommandResult(0, ErrorMessages.messages.get(0).toString(), null);

            } else if (statusCode.equals("6A82")) {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);

            } else {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }
        } catch (TagLostException e) {
            return new CommandResult(13500, ErrorMessages.messages.get(13500).toString(), null);
        } catch (IOException e) {
            return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
        }
    }
    /**
     * 一度にすべてのバイナリを読み取ることができないため、オフセットをずらしながら複数回に分けて読み取る。
     * @return CommandResult
     */
    public final CommandResult readFileChunks(byte[] commands, int scaling) {
        String statusCode;
        byte[] recvbuffer;
        try {
            // The first command must answer 9000 before any read is attempted; its reply data is
            // ignored.
            byte[] rsp0 = tag.transceive(commands);
            statusCode = ApduCodec.toHexString(getStatusWord(rsp0));
            if (!statusCode.equals(PIN_VERIFIED)) {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }
            final byte[] readBinaryCommand = CommandBytes.readBinaryCommand;
            // The buffer is a fixed 5500 bytes whatever scaling is; scaling only decides when to
            // stop, and bytes past 5500 are not stored.
            recvbuffer = new byte[5500];
            int position = 0;
            do {
                // The offset is split into two bytes and written into the shared template in
                // place, e.g. position 300 gives 0x01 and 0x2C.
                final int high = (position >> 8) & 0xFF;
                final int low  = position & 0xFF;
                readBinaryCommand[2] = (byte) (high);
                readBinaryCommand[3] = (byte) (low);
                byte[] response = tag.transceive(readBinaryCommand);
                // The whole reply, status bytes included, is copied at the offset; the next chunk
                // starts at position plus data length, so it overwrites those two status bytes.
                for (int i = 0; i < response.length && i + position < recvbuffer.length; i++) {
                    recvbuffer[i + position] = response[i];
                }
                // A reply of two bytes or fewer carries no data and ends the loop; the status of
                // each chunk is not checked.
                if(response.length > 2) {
                    position += response.length - 2; // -2 is status word
                } else {
                    break;
                }
                // Stops once at least scaling bytes are read, so the last chunk may overshoot,
                // e.g. scaling 500 with 256 data bytes per chunk stops at 512.
                if(position >= scaling) {
                    break;
                }
            }while(true);
            // On success the data is the full 5500-byte buffer, zero-filled after the bytes read
            // and possibly ending with a chunk's status word.
            return new CommandResult(0, ErrorMessages.messages.get(0).toString(), recvbuffer);
        }catch(TagLostException e){
            return new CommandResult(13500, ErrorMessages.messages.get(13500).toString(), null);
        }catch(IOException e){
            // UNKNOWN_ERROR as IOException
            return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
        }
    }


    /**
     * 暗号化されたファイルを複数回に分けて読み取り、ブロックごとに復号化する。
     * @return CommandResult
     */
    public final CommandResult readEncryptedFile(byte[] commands, int scaling, byte[] keyBytes) throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        String statusCode_;
        byte[] recvbuffer;
        try {
            byte[] rsp0 = tag.transceive(commands);

            statusCode_ = ApduCodec.toHexString(getStatusWord(rsp0));
            if (!statusCode_.equals(PIN_VERIFIED)) {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }

            // Uses the secure read template, patched with the offset in bytes 2 and 3 like the
            // plain reads; the buffer here is exactly scaling bytes.
            final byte[] decryptCommand = CommandBytes.readBinarySecureCommand;
            recvbuffer = new byte[scaling];
            int position = 0;
            do {
                final int high = (position >> 8) & 0xFF;
                final int low  = position & 0xFF;
                decryptCommand[2] = (byte) (high);
                decryptCommand[3] = (byte) (low);
                byte[] rsp2 = tag.transceive(decryptCommand);
                String rsp2Result = ApduCodec.toHexString(rsp2);
                // Drops the hex text up to and including the first "01" found anywhere in the
                // reply, then passes the rest through ApduCodec.stripStatusWord before turning it
                // back into bytes.
                final String noControlCode = rsp2Result.substring(rsp2Result.indexOf("01") + 2, rsp2Result.length());
                byte[] result = ApduCodec.hexToBytes(ApduCodec.stripStatusWord(noControlCode)); // 下記のメソッドをするのに、必要なバイト配列

                // 暗号の復号化処理
                byte[] ivbytes = new byte[] {0,0,0,0,0,0,0,0};
                // Each chunk is decrypted on its own with the same fixed IV; crypto failures
                // propagate as the declared exceptions rather than as a CommandResult.
                byte[] decryptedBytes = DesCrypto.tripleDesCrypt(result, keyBytes, ivbytes, Cipher.DECRYPT_MODE);

                String statusCode__ = ApduCodec.toHexString(getStatusWord(rsp2));
                // 最後のブロックはすべてコピーし、それ以外は末尾8バイトを除く
                if(position == scaling - 8) {
                    for (int i = 0; i < decryptedBytes.length && i + position < recvbuffer.length; i++) {
                        recvbuffer[i + position] = decryptedBytes[i];
                    }
                } else {
                    for (int i = 0; i < decryptedBytes.length - 8 && i + position < recvbuffer.length; i++) {
                        recvbuffer[i + position] = decryptedBytes[i];
                    }
                }

                // The offset advances by the ciphertext length minus eight, e.g. with scaling 24
                // and 16-byte ciphertexts the offsets are 0, 8 and 16, the last copying up to the
                // buffer end, then 24 stops the loop; a step of two or less also ends it.
                if(result.length - 8 > 2) {
                    position += result.length - 8;
                } else {
                    break;
                }
                if(position >= scaling) {
                    break;
                }
            }while(true);
            return new CommandResult(0, ErrorMessages.messages.get(0).toString(), recvbuffer);
        }catch(TagLostException e){
            return new CommandResult(13500, ErrorMessages.messages.get(13500).toString(), null);
        }catch(IOException e){
            return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
        }
    }

    /**
     * cmd1を送信した後、PINを付けたコマンドを送信し、ステータスワードを判定する
     */
    public final CommandResult setPin(byte[] cmd1, String newPin) {
        try {
            // The reply to cmd1 is not inspected; only the second command's status decides the
            // result.
            byte[] rsp1 = tag.transceive(cmd1);
            final byte[] verifyPinCommand = CommandBytes.verifyPinCommand;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(verifyPinCommand);
            // The length byte is the PIN's character count, written as its low eight bits, and the
            // PIN follows as ASCII bytes; an unsupported charset would surface as an IOException
            // and map to UNKNOWN_ERROR.
            bos.write(newPin.length());
            bos.write(newPin.getBytes("US-ASCII"));
            byte[] cmd2 = bos.toByteArray();
            byte[] rsp2 = tag.transceive(cmd2);
            String statusCode = ApduCodec.toHexString(getStatusWord(rsp2));

            if(statusCode.equals(PIN_VERIFIED)) {
                // pinコード検証成功
                return new CommandResult(0, ErrorMessages.messages.get(0).toString(), null);
            } else if(statusCode.substring(0, 3).equals(PIN_MISMATCH)){
                // A zero count gets its own code 13200; otherwise the code is 13300 plus the
                // count, e.g. "63C2" gives 13302, and the message wraps the count between messages
                // 13300 and 13301.
                if(statusCode.equals("63C0")) {
                    return new CommandResult(13200, ErrorMessages.messages.get(13200).toString(), null);
                }
                return new CommandResult(13300 + parseRetryCount(statusCode), ErrorMessages.messages.get(13300).toString() + parseRetryCount(statusCode) + ErrorMessages.messages.get(13301).toString(), null);
            } else  if(statusCode.equals(PIN_BLOCKED)){
                // ロックされた
                return new CommandResult(13400, ErrorMessages.messages.get(13400).toString(), null);
            } else if(statusCode.equals(COMMAND_ABORTED)){
                return new CommandResult(13800, ErrorMessages.messages.get(13800).toString(), null);
            } else {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }
        } catch (TagLostException e) {
            return new CommandResult(13500, ErrorMessages.messages.get(13500).toString(), null);
        } catch (IOException e) {
            return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
        }
    }

    /**
     * チャレンジ取得コマンドにcmd1を連結して送信し、ステータスワードを除いた応答を返す
     */
    public final CommandResult getChallenge(byte[] cmd1) {
        byte[] rsp1, cmd2;
        try {
            // The caller's bytes are appended to the challenge template to form one APDU; on 9000
            // the reply minus its status word is returned.
            cmd2 = ApduCodec.concatBytes(CommandBytes.getChallengeCommand, cmd1);
            rsp1 = tag.transceive(cmd2);
            String statusCode = ApduCodec.toHexString(getStatusWord(rsp1));

            if (!statusCode.equals(PIN_VERIFIED)) {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }
        } catch (TagLostException e) {
            return new CommandResult(13500, ErrorMessages.messages.get(13500).toString(), null);
        } catch (IOException e) {
            return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
        }
        return new CommandResult(0, ErrorMessages.messages.get(0).toString(), stripStatusWord(rsp1));
    }

    /**
     * 指定したサイズまでファイルを複数回に分けて読み取る
     * @return CommandResult
     */
    public final CommandResult readFile(byte[]commandBytes, int scaling) {
        String statusCode_;
        byte[] recvbuffer;
        try{
            byte[] rsp0 = tag.transceive(commandBytes);
            statusCode_ = ApduCodec.toHexString(getStatusWord(rsp0));
            if (!statusCode_.equals(PIN_VERIFIED)) {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }
            final byte[] readBinaryCommand_ = CommandBytes.readBinaryCommand;
            // The four spare bytes leave room past scaling; copies stop at the buffer end, so any
            // overshoot from the last chunk is cut off.
            recvbuffer = new byte[scaling + 4];
            int position = 0;
            do {
                final int high = (position >> 8) & 0xFF;
                final int low  = position & 0xFF;
                readBinaryCommand_[2] = (byte) (high);
                readBinaryCommand_[3] = (byte) (low);
                // Same loop as readFileChunks: each whole reply is copied at the offset, its
                // status bytes are overwritten by the next chunk, and a reply of two bytes or
                // fewer ends the loop.
                byte[] rsp4 = tag.transceive(readBinaryCommand_);

                for (int i = 0; i < rsp4.length && i + position < recvbuffer.length; i++) {
                    recvbuffer[i + position] = rsp4[i];
                }

                if(rsp4.length > 2) {
                    position += rsp4.length - 2;
                } else {
                    break;
                }
                if(position >= scaling) {
                    break;
                }
            }while(true);
            // The returned buffer is scaling+4 bytes, zero-filled after the data read.
            return new CommandResult(0, ErrorMessages.messages.get(0).toString(), recvbuffer);
        }catch(TagLostException e){
            return new CommandResult(13500, ErrorMessages.messages.get(13500).toString(), null);
        }catch(IOException e){
            return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
        }
    }

    /**
     * 公開鍵を取得
     * @param cmd1
     * @return CommandResult
     */
    public final CommandResult getPublicKey(byte[] cmd1) {
        byte[] rsp2, cmd2;
        String statusCode;
        try {
            // The APDU is the get-response template, then the byte 0x28, then cmd1, then a
            // trailing 0x00.
            cmd2 = ApduCodec.concatBytes(ApduCodec.concatBytes(ApduCodec.concatBytes(CommandBytes.getResponseCommand, new byte[]{0x28}), cmd1), new byte[]{0x00});
            rsp2 = tag.transceive(cmd2);
            statusCode = ApduCodec.toHexString(getStatusWord(rsp2));
            // 6300 is tested before success so it gets its own code 13800; every other non-9000
            // status is UNKNOWN_ERROR.
            if (statusCode.equals(COMMAND_ABORTED)) {
                return new CommandResult(13800, ErrorMessages.messages.get(13800).toString(), null);
            }
            if (!statusCode.equals(PIN_VERIFIED)) {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }
        } catch (TagLostException e) {
            return new CommandResult(13500, ErrorMessages.messages.get(13500).toString(), null);
        } catch (IOException e) {
            return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
        }
        return new CommandResult(0, ErrorMessages.messages.get(0).toString(), stripStatusWord(rsp2));
    }

    /**
     * 署名付きメッセージ作成
     *
     * APDU command: 08 20 00 86 13 86 11 01 + cmd
     * @param cmd
     * @return CommandResult
     */
    public final CommandResult sign(byte[] cmd) {
        byte[] rsp3, cmd3;
        String statusCode;
        
        try {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The fixed eight-byte header is sent with the caller bytes appended unchanged, so cmd
            // must carry everything that follows the header.
            bos.write(new byte[]{0x08, 0x20, 0x00, (byte) 0x86, 0x13, (byte) 0x86, 0x11, 0x01});
            bos.write(cmd);
            cmd3 = bos.toByteArray();

            rsp3 = tag.transceive(cmd3);

            statusCode = ApduCodec.toHexString(getStatusWord(rsp3));

            // Status mapping matches setPin; on success no data is returned.
            if (statusCode.equals(PIN_VERIFIED)){
                return new CommandResult(0, ErrorMessages.messages.get(0).toString(), null);
            } else if (statusCode.substring(0, 3).equals(PIN_MISMATCH)){
                if(statusCode.equals("63C0")) {
                    return new CommandResult(13200, ErrorMessages.messages.get(13200).toString(), null);
                }
                return new CommandResult(13300 + parseRetryCount(statusCode), ErrorMessages.messages.get(13300).toString() + parseRetryCount(statusCode) + ErrorMessages.messages.get(13301).toString(), null);
            } else if (statusCode.equals(PIN_BLOCKED)){
                return new CommandResult(13400, ErrorMessages.messages.get(13400).toString(), null);
            } else if (statusCode.equals(COMMAND_ABORTED)){
                return new CommandResult(13800, ErrorMessages.messages.get(13800).toString(), null);
            } else {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }
        } catch (TagLostException e) {
            return new CommandResult(13500, ErrorMessages.messages.get(13500).toString(), null);
        } catch (IOException e) {
            return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
        }
    }

    /**
     * 暗号化処理
     * @param cmd
     * @return CommandResult
     */
    public final CommandResult encrypt(byte[] cmd) {
        byte[] rsp3, cmd3;
        try {
            // The file selection must answer 9000 before the checksum command is sent.
            byte[] rsp1 = tag.transceive(CommandBytes.selectFile26Command);
            if (!ApduCodec.toHexString(getStatusWord(rsp1)).equals(PIN_VERIFIED)) {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(CommandBytes.computeCryptoChecksumCommand);
            // One length byte precedes cmd and a 0x00 follows it; write(int) keeps only the low
            // eight bits, so a 300-byte cmd would be announced as 44.
            bos.write(cmd.length);
            bos.write(cmd);
            bos.write(new byte[]{0x00});
            cmd3 = bos.toByteArray();
            rsp3 = tag.transceive(cmd3);
            if (!ApduCodec.toHexString(getStatusWord(rsp3)).equals(PIN_VERIFIED)) {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }
            return new CommandResult(0, ErrorMessages.messages.get(0).toString(), stripStatusWord(rsp3));
        } catch (TagLostException e) {
            return new CommandResult(13500, ErrorMessages.messages.get(13500).toString(), null);
        } catch (IOException e) {
            return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
        }
    }

    public final CommandResult readCertificate(byte[] cmd) {
        String statusCode;
        try {
            byte[] rsp1 = tag.transceive(cmd);
            statusCode = ApduCodec.toHexString(getStatusWord(rsp1));
            if (!statusCode.equals(PIN_VERIFIED)) {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }
            final byte[] readBinaryCommand = CommandBytes.readBinaryCommand;
            // Reads into a fixed 5500-byte buffer and stops once 3900 bytes or more have been
            // read.
            byte[] dercert = new byte[5500];
            int position = 0;
            do {
                final int high = (position >> 8) & 0xFF;
                final int low  = position & 0xFF;
                readBinaryCommand[2] = (byte) (high);
                readBinaryCommand[3] = (byte) (low);
                byte[] response = tag.transceive(readBinaryCommand);
                for (int i = 0; i < response.length && i + position < dercert.length; i++) {
                    dercert[i + position] = response[i];
                }
                if(response.length > 2) {
                    position += response.length - 2; // -2 is status word
                } else {
                    break;
                }
                if(position >= 3900) {
                    break;
                }
            }while(true);

            // 長さ部のバイト数
            int length = dercert[1] & 0x7f;
            // length is the low seven bits of the second byte, taken as the count of length bytes
            // after the tag; zero leaves nothing to parse.
            if (length == 0) {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }
            // Copies those length bytes, e.g. a header 30 82 05 12 gives length 2 and the bytes 05
            // 12.
            byte[] saihen = new byte[length];
            for(int x = 2; x < length + 2; x++ ){
                 saihen[x-2] = dercert[x];
            }

            // BigInteger reads the bytes as signed big-endian, so 05 12 gives 1298, while a
            // leading byte with its high bit set gives a negative value that is rejected below.
            int derLength = new BigInteger(saihen).intValue(); // binaryデータの長さ
            int berTLVFieldLength = length + 2; // TL区間の長さ
            // Rejects negative lengths and lengths that would run past the 5500-byte buffer once
            // the tag and length bytes are counted.
            if (derLength < 0 || derLength > dercert.length - berTLVFieldLength) {
                return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
            }
            // Returns tag, length bytes and content, e.g. 4 + 1298 = 1302 bytes for the example
            // above.
            byte[] dermessage = Arrays.copyOfRange(dercert, 0, berTLVFieldLength + derLength); // TL区間とVレングスだけ取り出す

            return new CommandResult(0, ErrorMessages.messages.get(0).toString(), dermessage);
        } catch (TagLostException e) {
            return new CommandResult(13500, ErrorMessages.messages.get(13500).toString(), null);
        } catch (IOException e) {
            return new CommandResult(UNKNOWN_ERROR, ErrorMessages.messages.get(UNKNOWN_ERROR).toString(), null);
        }
    }
}
