/*
 * createRequest builds a publisher whose onResult runs the whole upload. It makes a cipher session
 * and sends its encoded key to get a challenge, then decrypts that challenge. buildPayload then
 * compresses and encrypts the photos of one UploadKind with a fresh session, and uploadFaceImage
 * sends them. Outcomes reach the subscriber's onSuccess or onError, and mapException turns HTTP
 * status errors into the exception to report. The publisher is wrapped in ChipPublisherAdapter,
 * DelayedSubscription and RetryingSubscription, with 2000 ms and 3 retries.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.ChipErrorException;
import asia.liquidinc.ekyc.repackage.ClientNotCreatedException;
import asia.liquidinc.ekyc.repackage.DecryptionException;
import asia.liquidinc.ekyc.repackage.EncodingException;
import asia.liquidinc.ekyc.repackage.EncryptionException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.KeyEncryptionException;
import asia.liquidinc.ekyc.repackage.KeyGenerationException;
import asia.liquidinc.ekyc.repackage.MaintenanceException;
import asia.liquidinc.ekyc.repackage.InvalidResponseException;
import asia.liquidinc.ekyc.repackage.MaintenanceWrapperException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.ResponseParseException;

import java.io.IOException;
import java.util.Objects;

/**
 * Encrypts the captured face photos and uploads them.
 */

public class ChipDataUploader implements Observer {
    /**
     * Injected collaborators shared by the static helpers and by the publisher that createRequest
     * builds; none is replaced after construction.
     */
    public final ChipSession session;
    public final FaceApiClient client;
    /**
     * buildPayload casts this to BitmapTransformer for every photo, so the object passed in must
     * implement it.
     */
    public final DocumentFlowMarker marker;
    public final CryptoHelper cryptoHelper;
    public final ChallengeParser parser;
    public final MaintenanceParser maintenanceParser;
    /**
     * mapException casts this to MaintenanceMessageFormatter, so a maintenance error needs that
     * implementation here.
     */
    public final CaptureMarker formatter;

    public ChipDataUploader(FaceApiClient client,
                            DocumentFlowMarker marker,
                            FlowSignal flowSignal,
                            CryptoHelper cryptoHelper,
                            ChallengeParser parser,
                            ChipSession session,
                            MaintenanceParser maintenanceParser,
                            CaptureMarker formatter) {
        this.client = client;
        this.marker = marker;
        this.cryptoHelper = cryptoHelper;
        this.parser = parser;
        this.session = session;
        this.maintenanceParser = maintenanceParser;
        this.formatter = formatter;
    }

    /**
     * Compresses and encrypts the photos for one UploadKind into a single request: FRONT is the
     * base photo, FLASH the three flash photos and MUSCLE the face photo. marker must be a
     * BitmapTransformer, or the cast fails.
     */
    public static FaceUploadRequest buildPayload(ChipDataUploader uploader,
                                                 UploadKind imageType,
                                                 DataStore images,
                                                 PublicKeyEncryptor encryptor,
                                                 AesCipher aesSession,
                                                 byte[] challenge) throws EncryptionException {
        // Each known case assigns payload and the default throws, so the return below never sees
        // an unassigned value.
        FaceUploadRequest payload;
        switch (imageType) {
            case FRONT:
                // Base
                byte[] baseBytes = ((BitmapTransformer) uploader.marker).compress(images.frontImage, 95);
                // Every photo in a request uses the same encryptor, AES session and challenge that
                // the caller passes in.
                EncryptedBundle encryptedBase = uploader.cryptoHelper.buildEncryptedBundle(
                        encryptor,
                        aesSession,
                        baseBytes,
                        challenge
                );
                // The request header takes its key and IV from this first bundle.
                payload = new FaceUploadRequest(encryptedBase.getKey(), encryptedBase.getIv());
                payload.entries.add(uploader.createPhotoEntry(
                        imageType,
                        "base",
                        "base.jpg",
                        "baseHash",
                        encryptedBase
                ));
                break;
            case FLASH:
                // Flash
                byte[] cyanBytes = ((BitmapTransformer) uploader.marker).compress(images.firstFlashImage, 95);
                EncryptedBundle encryptedCyan = uploader.cryptoHelper.buildEncryptedBundle(
                        encryptor,
                        aesSession,
                        cyanBytes,
                        challenge);
                // As with FRONT, the key and IV come from the first bundle; the black and random
                // bundles below add entries only and are built with the same aesSession.
                payload = new FaceUploadRequest(encryptedCyan.getKey(), encryptedCyan.getIv());
                payload.entries.add(uploader.createPhotoEntry(
                        imageType,
                        "flashCyan",
                        "flashCyan.jpeg",
                        "flashCyanHash",
                        encryptedCyan));

                byte[] blackBytes = ((BitmapTransformer) uploader.marker).compress(images.secondFlashImage, 95);
                EncryptedBundle encryptedBlack = uploader.cryptoHelper.buildEncryptedBundle(
                        encryptor,
                        aesSession,
                        blackBytes,
                        challenge
                );
                payload.entries.add(uploader.createPhotoEntry(
                        imageType,
                        "flashBlack",
                        "flashBlack.jpeg",
                        "flashBlackHash",
                        encryptedBlack));

                // The third flash photo is compressed with 80 rather than the 95 used for the
                // first two.
                byte[] randomBytes = ((BitmapTransformer) uploader.marker).compress(images.thirdFlashImage, 80);
                EncryptedBundle encryptedRandom = uploader.cryptoHelper.buildEncryptedBundle(
                        encryptor,
                        aesSession,
                        randomBytes,
                        challenge
                );
                payload.entries.add(uploader.createPhotoEntry(
                        imageType,
                        "flashRandom",
                        "flashRandom.jpeg",
                        "flashRandomHash",
                        encryptedRandom));
                break;
            case MUSCLE:
                // Face
                byte[] faceBytes = ((BitmapTransformer) uploader.marker).compress(images.muscleImage, 80);
                EncryptedBundle encryptedFace = uploader.cryptoHelper.buildEncryptedBundle(
                        encryptor,
                        aesSession,
                        faceBytes,
                        challenge);
                payload = new FaceUploadRequest(encryptedFace.getKey(), encryptedFace.getIv());
                payload.entries.add(uploader.createPhotoEntry(
                        imageType,
                        "muscleA",
                        "muscleA.jpg",
                        "muscleAHash",
                        encryptedFace)
                );
                break;

            default:
                // An unexpected kind surfaces as EncryptionException, which the publisher's crypto
                // catch wraps in ChipErrorException.
                throw new EncryptionException(
                        "unknown photo type : " + imageType
                );
        }
        return payload;
    }

    /**
     * Statuses 200 and 201 count as success, and every other code gives FAILURE. Both branches
     * copy status and body into a new HttpResponse.
     */
    public static ResultHolder7 toResult(ChipDataUploader uploader, HttpResponse raw) {
        // Only these two codes pass, so for example 204 or 304 yields FAILURE with the same status
        // and body.
        boolean isSuccess = raw.statusCode == 200/*Status Code 200 : OK */
                || raw.statusCode == 201/*Status Code 201 : Created */;
        ResultHolder7 result;
        if (isSuccess) {
            result = new ResultHolder7(
                    ResultStatus.SUCCESS,
                    new HttpResponse(
                            raw.statusCode,
                            raw.body
                    )
            );
        } else {
            result = new ResultHolder7(
                    ResultStatus.FAILURE,
                    new HttpResponse(
                            raw.statusCode,
                            raw.body
                    )
            );
        }
        return result;
    }

    /**
     * Turns an HTTP error into the exception to report, and returns other errors unchanged. Only a
     * MaintenanceException is filled in, with the code and a message built from the message, start
     * date and end date in the body. If the body cannot be parsed, a MaintenanceWrapperException
     * wrapping the parse error is returned instead.
     */
    public static Exception mapException(ChipDataUploader uploader, HttpStatusException exception) {
        // The exception type is chosen from the status code alone; the body is read only when that
        // type is MaintenanceException.
        Exception error = ApiErrorFactory.fromHttpStatus(exception.statusCode);
        if (error instanceof MaintenanceException) {
            try {
                MaintenanceInfo info = uploader.maintenanceParser.parseMaintenance(exception.body);
                // The formatter builds the message from the parsed message, start date and end
                // date before the code and detail are stored on the error.
                String message = ((MaintenanceMessageFormatter) uploader.formatter).formatMessage(
                        info.message,
                        info.startDate,
                        info.endDate
                );
                ((MaintenanceException) error).reasonCode = info.errorCode;
                ((MaintenanceException) error).reasonDetail = message;
            } catch (InvalidResponseException parseError) {
                // A parse failure replaces the MaintenanceException entirely, so the caller gets
                // the wrapper instead of an error with a partial code or detail.
                error = new MaintenanceWrapperException(parseError);
            }
        }
        return error;
    }

    /**
     * Pairs the image (form name, file name, encrypted data) with a header entry whose key is idh
     * and whose value is the bundle's hash.
     */
    public final PhotoEntry createPhotoEntry(UploadKind type, String param, String filename, String idh, EncryptedBundle bundle) {
        ImageInfo imageInfo = new ImageInfo(param, filename, bundle.data);
        KeyValue headerInfo = new KeyValue(idh, bundle.getHash());
        return new PhotoEntry(type, imageInfo, headerInfo);
    }

    public AbstractResultHandler createRequest(UploadKind photoType, DataStore photos, ConfigEntry successCallback, ConfigEntry failureCallback) {
        ChipPublisher emitter = new ChipPublisher() {
            @Override
            public void onResult(FlowMarker emitter) {
                try {
                    // The key holder is fetched before any network call, so client failures here
                    // reach the first catch branch below.
                    PublicKeyEncryptor encryptor = client.getKeyHolder();
                    // This first session is used only to encode the key sent to the server and to
                    // decrypt the challenge; the photos are encrypted with a second session made
                    // below.
                    AesCipher cipherSession = cryptoHelper.newCipherSession();
                    String chipCode = cryptoHelper.encodeKeyBase64(
                            encryptor,
                            cipherSession);
                    // Only 201 is accepted here; any other status, including 200, reports the body
                    // as a ChipErrorException, and no photos are built.
                    HttpResponse challengeResponse = client.submitChallengeCode(chipCode);
                    if (challengeResponse.statusCode != 0xC9/*Status Code 201 : Created*/) {
                        ChipErrorException e = new ChipErrorException(challengeResponse.body);
                        ((ChipPublisherAdapter.ProxySubscriber) emitter).onError(e);
                        return;
                    }
                    // The challenge field of the JSON body is base64 data decrypted with the same
                    // session whose key was just sent.
                    String payloadJson = parser.extractField(challengeResponse.body, "challenge");
                    byte[] challenge = cryptoHelper.decryptBase64Payload(payloadJson, cipherSession);
                    AesCipher aesSession = cryptoHelper.newCipherSession();
                    // 顔画像を暗号化する
                    FaceUploadRequest payload = ChipDataUploader.buildPayload(
                            ChipDataUploader.this,
                            photoType,
                            photos,
                            encryptor,
                            aesSession,
                            challenge
                    );
                    // The upload also has to return exactly 201; any other status becomes a
                    // generic ChipErrorException.
                    if (client.uploadFaceImage(payload).statusCode == 0xC9/*Status Code 201 : Created*/) {
                        ((ChipPublisherAdapter.ProxySubscriber) emitter).onSuccess();
                    } else {
                        ChipErrorException e = new ChipErrorException(
                                "server logical error"
                        );
                        ((ChipPublisherAdapter.ProxySubscriber) emitter).onError(e);
                    }
                } catch (IOException | RequestBuildException | ClientNotCreatedException | ResponseParseException e) {
                    // Transport and API failures are wrapped in ChipErrorException and passed
                    // straight to the delegate.
                    ChipErrorException exception = new ChipErrorException(e);
                    ((ChipPublisherAdapter.ProxySubscriber) emitter).delegate.onError(exception);
                } catch (KeyGenerationException | KeyEncryptionException | EncryptionException | EncodingException | DecryptionException e) {
                    // Key, encryption, encoding and decryption failures are wrapped the same way,
                    // including the unknown-kind EncryptionException from buildPayload.
                    ChipErrorException exception = new ChipErrorException(e);
                    ((ChipPublisherAdapter.ProxySubscriber) emitter).delegate.onError(exception);
                } catch (HttpStatusException exception) {
                    // HTTP status errors go through mapException, so a maintenance response
                    // reaches the delegate with its reason code and formatted message.
                    Exception error = ChipDataUploader.mapException(ChipDataUploader.this, exception);
                    ((ChipPublisherAdapter.ProxySubscriber) emitter).delegate.onError(error);
                }

            }
        };
        // The layers nest from inside out: the adapter, then DelayedSubscription with
        // successCallback, then RetryingSubscription with failureCallback.
        AbstractResultHandler handler = new ChipPublisherAdapter(emitter);
        // The same 2000 ms timeout and 3 retries are set on the adapter and passed to
        // DelayedSubscription.
        long timeout = 2000L;
        int maxRetries = 3;
        handler.timeoutMillis = timeout;
        handler.retryCount = maxRetries;
        ErrorHandler errorHandler = new ErrorHandler() {
            @Override
            public void handleError(Throwable error, int attempt) {
                Objects.toString(error);
            }
        };
        handler.errorHandler = errorHandler;
        AbstractResultHandler delayed = new DelayedSubscription(
                handler,
                successCallback,
                maxRetries,
                timeout,
                errorHandler
        );
        // The outer layer reads its retry count, timeout and error handler back from the delayed
        // layer, not from the local values.
        return new RetryingSubscription(
                delayed,
                failureCallback,
                delayed.retryCount,
                delayed.timeoutMillis,
                delayed.errorHandler
        );
    }
}
