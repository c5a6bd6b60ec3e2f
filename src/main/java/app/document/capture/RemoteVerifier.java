/*
 * Runs chip-card verification against a remote service. verifyAsync sends an encrypted session key
 * to obtain a challenge, decrypts the challenge, serializes and encrypts the request with a fresh
 * cipher, sends it, and decrypts the personal fields of the reply with that same cipher. The
 * static helpers reshape results and turn HTTP status failures into exceptions, adding maintenance
 * details when the body can be parsed. The whole exchange is wrapped in retrying publishers.
 */
package app.document.capture;

import android.text.TextUtils;

import asia.liquidinc.ekyc.repackage.ChipServiceException;
import asia.liquidinc.ekyc.repackage.ClientNotCreatedException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.InvalidResponseException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.ResponseParseException;
import asia.liquidinc.ekyc.repackage.KeyGenerationException;
import asia.liquidinc.ekyc.repackage.DecryptionException;
import asia.liquidinc.ekyc.repackage.EncodingException;
import asia.liquidinc.ekyc.repackage.EncryptionException;
import asia.liquidinc.ekyc.repackage.InvalidMaintenanceException;
import asia.liquidinc.ekyc.repackage.KeyEncryptionException;
import asia.liquidinc.ekyc.repackage.MaintenanceException;
import asia.liquidinc.ekyc.repackage.SerializationException;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

public class RemoteVerifier implements Listener4 {
    public ChipSession dateFormatter;
    public ChipApi session;
    public CryptoHelper signer;
    public MaintenanceParser maintenanceParser;
    public CaptureMarker maintenanceFormatter;
    public ChallengeParser challengeParser;
    /**
     * Used as a Serializer when building the signed request.
     */
    public final CaptureMarker2 transport;

    public RemoteVerifier(ChipApi session,
                          FlowSignal logger,
                          DocumentFlowMarker imageCropper,
                          CryptoHelper signer,
                          ChallengeParser challengeParser,
                          ChipSession dateFormatter,
                          MaintenanceParser maintenanceParser,
                          CaptureMarker maintenanceFormatter,
                          CaptureMarker2 transport) {
        this.session = session;
        this.signer = signer;
        this.challengeParser = challengeParser;
        this.dateFormatter = dateFormatter;
        this.maintenanceParser = maintenanceParser;
        this.maintenanceFormatter = maintenanceFormatter;
        this.transport = transport;
    }

    /**
     * Copies the source and index into a new IndexedState.
     */
    public static IndexedState toResultPair(RemoteVerifier verifier, ImageRequest pair) {
        return new IndexedState(pair.source, pair.index);
    }

    public static VerificationStatus toResultTriple(RemoteVerifier verifier, VerificationStatus triple) {
        // VerificationStatus keeps no detail, so there is none to copy.
        return new VerificationStatus(triple.result, null, triple.errorCode);
    }

    /**
     * A serialization failure is rethrown as EncryptionException so callers handle a single crypto
     * failure type. The encrypted payload and its hash form one pair, and the bundle's key and IV
     * go to oneTimeKey and challengeCode.
     */
    public static ScanPairGroup buildSignedRequest(RemoteVerifier verifier,
                                                   PublicKeyEncryptor encryptor,
                                                   AesCipher sessionCipher,
                                                   byte[] challengeBytes,
                                                   ResidenceCardHelperResult request) throws EncryptionException {
        ScanPairGroup signedRequest = new ScanPairGroup();

        String jsonStr;
        try {
            jsonStr = ((Serializer) verifier.transport).serialize(request);
        } catch (SerializationException e) {
            throw new EncryptionException(e);
        }

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        EncryptedBundle bundle = verifier.signer.buildEncryptedBundle(encryptor, sessionCipher, jsonStr.getBytes(), challengeBytes);
        byte[] signatureInfoEnc = bundle.data;
        String signatureInfoHash = bundle.getHash();

        signedRequest.pairs.add(new ScanPair(new ImageInfo("signatureInfo", "signatureInfo", signatureInfoEnc),
                new ValuePair("signatureInfoHash", signatureInfoHash)));

        signedRequest.oneTimeKey = bundle.getKey();
        signedRequest.challengeCode = bundle.getIv();

        return signedRequest;
    }

    /**
     * A missing identity block gives null personal data. Each field is decrypted on its own and a
     * null field stays null; sex "1", "2" and "9" map to MALE, FEMALE and OTHERS, and anything
     * else, including empty, leaves gender null. A missing error pair gives a null error.
     */
    public static ChipVerificationResult parseCardResponse(RemoteVerifier verifier, SignatureResult data, AesCipher userDataCipher)
            throws DecryptionException {
        SignatureResult.Identity personFields = data.identity;
        PersonalData personDetails = null;
        Gender gender = null;
        if (personFields != null) {
            String name = verifier.decryptField(userDataCipher, personFields.name);
            String birthDate = verifier.decryptField(userDataCipher, personFields.birthDate);
            String zipCode = verifier.decryptField(userDataCipher, personFields.zipCode);
            String sex = verifier.decryptField(userDataCipher, personFields.sex);
            String address = verifier.decryptField(userDataCipher, personFields.address);

            if (!TextUtils.isEmpty(sex)) {
                switch (sex) {
                    case "1":
                        gender = Gender.MALE;
                        break;
                    case "2":
                        gender = Gender.FEMALE;
                        break;
                    case "9":
                        gender = Gender.OTHERS;
                        break;
                    default:
                        break;
                }
            }
            // The reply has no phone or nationality.
            personDetails = new PersonalData(name, birthDate, address, zipCode, null, gender, null);
        }

        ApiError errorInfo = data.errorPair == null ? null : new ApiError(data.errorPair.key, data.errorPair.value);
        return new ChipVerificationResult(personDetails, errorInfo, data.statusCode, data.body);
    }

    /**
     * Only a MaintenanceException is enriched, with the error code and a message built from the
     * body's text and start and end dates. An unparsable body replaces it with
     * InvalidMaintenanceException, which toErrorInfo maps to its own code.
     */
    public static Exception toException(RemoteVerifier verifier, HttpStatusException error) {
        Exception exception = ApiErrorFactory.fromHttpStatus(error.statusCode);
        if (exception instanceof MaintenanceException) {
            try {
                MaintenanceInfo info = verifier.maintenanceParser.parseMaintenance(error.body);
                CaptureMarker formatter = verifier.maintenanceFormatter;
                String message = info.message;
                Date startDate = info.startDate;
                Date endDate = info.endDate;
                String detail = ((MaintenanceMessageFormatter) formatter).formatMessage(message, startDate, endDate);
                ((MaintenanceException) exception).reasonCode = info.errorCode;
                ((MaintenanceException) exception).reasonDetail = detail;
            } catch (InvalidResponseException e) {
                exception = new InvalidMaintenanceException(e);
            }
        }
        return exception;
    }

    /**
     * Returns "42" only for the constant with ordinal 1 and null for every other one, so
     * reordering DocumentType2 changes the result.
     */
    public static String toTypeCode(RemoteVerifier verifier, DocumentType2 type) {
        return type.ordinal() != 1 ? null : "42";
    }

    /**
     * Nothing runs until the returned publisher is subscribed; each subscription repeats the
     * challenge, signing and send steps from the start.
     */
    public ObservableSource<ChipVerificationResult> verifyAsync(ResidenceCardHelperResult request,
                                                ConfigEntry scheduler,
                                                ConfigEntry observeScheduler) {
        Source source = new Source<ChipVerificationResult>() {
            @Override
            public void subscribe(SourceObserver<ChipVerificationResult> emitter) {
                try {
                    // Request a challenge with the encoded session key
                    PublicKeyEncryptor encryptor = ((IdentityApiClient) session).getClient();
                    AesCipher sessionCipher = signer.newCipherSession();
                    String encodedKey = signer.encodeKeyBase64(encryptor, sessionCipher);
                    HttpResponse response = ((IdentityApiClient) session).requestChallenge(encodedKey);

                    // The challenge call must answer 201; any other status ends this attempt with
                    // an error carrying the response body.
                    if (response.statusCode != 201) {
                        ((ObservableAdapter.ObserverAdapter) emitter).onError(new ChipServiceException(response.body));
                        return;
                    }
                    String challenge = challengeParser.extractField(response.body, "challenge");
                    byte[] challengeBytes = signer.decryptBase64Payload(challenge, sessionCipher);

                    // A fresh cipher is used for the signed request, and the reply is decrypted
                    // with this same cipher, so the two must stay paired.
                    AesCipher signCipher = signer.newCipherSession();

                    // Send the signed request and decrypt the answer
                    ScanPairGroup signedRequest = buildSignedRequest(RemoteVerifier.this, encryptor, signCipher, challengeBytes, request);
                    SignatureResult encryptedResponse = ((IdentityApiClient) session).signMyNumber(signedRequest);

                    ChipVerificationResult cardResponse = parseCardResponse(RemoteVerifier.this, encryptedResponse, signCipher);
                    // A 201 is emitted as a result. A non-201 whose result code ChipErrorMapper
                    // recognises is also emitted as a result; an unrecognised code throws
                    // HttpStatusException, which the last catch turns into an exception through
                    // toException.
                    if (cardResponse.statusCode == 201) {
                        ((ObservableAdapter.ObserverAdapter) emitter).onNext(cardResponse);
                    } else {
                        if (ChipErrorMapper.parseResultCode(cardResponse.resultCode) == null) {
                            throw new HttpStatusException(cardResponse.statusCode, cardResponse.message);
                        }
                        ((ObservableAdapter.ObserverAdapter) emitter).onNext(cardResponse); // Error is still passed as Response
                    }
                } catch (IOException | RequestBuildException | ClientNotCreatedException | ResponseParseException e) {
                    ((ObservableAdapter.ObserverAdapter) emitter).onError(new ChipServiceException(e));
                } catch (KeyGenerationException | KeyEncryptionException
                         | EncryptionException | EncodingException | DecryptionException e) {
                    ((ObservableAdapter.ObserverAdapter) emitter).onError(new ChipServiceException(e));
                } catch (HttpStatusException e) {
                    ((ObservableAdapter.ObserverAdapter) emitter).onError(toException(RemoteVerifier.this, e));
                }
            }
        };
        ObservableSource observable = new ObservableAdapter<>(source);
        // 3 retries, 2000 ms apart; the same numbers are passed to DelayedPublisher below, so
        // change both together.
        observable.timeoutMillis = 2000L;
        observable.retryCount = 3;
        ErrorHandler retryHandler = observable.errorHandler = new ErrorHandler() {
            @Override
            public void handleError(Throwable e, int retryCount) {
                Objects.toString(e);
            }
        };
        ObservableSource retrying = new DelayedPublisher<>(observable, scheduler, 3, 2000L, retryHandler);
        // The outer publisher takes its retry settings from the DelayedPublisher's fields rather
        // than from the literals above.
        return new RetryingPublisher<>(retrying, observeScheduler, retrying.retryCount, retrying.timeoutMillis, retrying.errorHandler);
    }

    /**
     * Null passes through as null; otherwise the Base64 payload is decrypted and the bytes decoded
     * with the platform default charset.
     */
    public final String decryptField(AesCipher userDataCipher, String encryptedValue)
            throws DecryptionException {
        if (encryptedValue == null) return null;
        byte[] decryptedBytes = signer.decryptBase64Payload(encryptedValue, userDataCipher);
        return new String(decryptedBytes);
    }
}
