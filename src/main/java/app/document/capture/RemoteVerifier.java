package app.document.capture;

import android.text.TextUtils;

import asia.liquidinc.ekyc.repackage.ApiCallException;
import asia.liquidinc.ekyc.repackage.ResponseParseException;
import asia.liquidinc.ekyc.repackage.KeyGenerationException;
import asia.liquidinc.ekyc.repackage.DecryptionException;
import asia.liquidinc.ekyc.repackage.EncodingException;
import asia.liquidinc.ekyc.repackage.EncryptionException;
import asia.liquidinc.ekyc.repackage.InvalidMaintenanceException;
import asia.liquidinc.ekyc.repackage.KeyEncryptionException;
import asia.liquidinc.ekyc.repackage.MaintenanceException;
import asia.liquidinc.ekyc.repackage.MaintenanceParseException;
import asia.liquidinc.ekyc.repackage.RequestFailedException;
import asia.liquidinc.ekyc.repackage.SerializationException;
import asia.liquidinc.ekyc.repackage.ServerErrorException;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

/**
 * Fetches a challenge, sends a signed and encrypted request, then decrypts the card data in the
 * reply. The logger and imageCropper arguments are accepted but not kept.
 */
public class RemoteVerifier implements Listener4 {
    public ChipSession dateFormatter;
    public ApiClient session;
    public CryptoHelper signer;
    public MaintenanceParser maintenanceParser;
    public CaptureMarker maintenanceFormatter;
    public ChallengeParser challengeParser;
    public final CaptureMarker2 transport;

    public RemoteVerifier(ApiClient session,
                          Logger logger,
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

    public static ResultPair toResultPair(RemoteVerifier verifier, ResponsePair pair) {
        return new ResultPair(pair.first, pair.second);
    }

    public static ResultTriple toResultTriple(RemoteVerifier verifier, ResponseTriple triple) {
        return new ResultTriple(triple.first, triple.second, triple.third);
    }

    /**
     * The request is serialized to JSON and encrypted with the challenge bytes; the ciphertext and
     * its hash go in one field, the signature and key info beside it. A SerializationException is
     * rethrown as EncryptionException, so callers handle one failure type.
     */
    public static SignedPayload buildSignedRequest(RemoteVerifier verifier,
                                                   PublicKeyEncryptor encryptor,
                                                   AesCipher sessionCipher,
                                                   byte[] challengeBytes,
                                                   VerifyRequest request) throws EncryptionException {
        SignedPayload signedRequest = new SignedPayload();

        String jsonStr;
        try {
            jsonStr = ((Serializer) verifier.transport).serialize(request);
        } catch (SerializationException e) {
            throw new EncryptionException(e);
        }

        // getBytes() uses the platform default charset, so the encrypted bytes depend on it.
        EncryptedBundle bundle = verifier.signer.buildEncryptedBundle(encryptor, sessionCipher, jsonStr.getBytes(), challengeBytes);
        byte[] signatureInfoEnc = bundle.data;
        String signatureInfoHash = bundle.getHash();

        signedRequest.fields.add(new ScanPair(new NamedBytes("signatureInfo", "signatureInfo", signatureInfoEnc),
                new ValuePair("signatureInfoHash", signatureInfoHash)));

        signedRequest.signature = bundle.getKey();
        signedRequest.keyInfo = bundle.getIv();

        return signedRequest;
    }

    /**
     * Decrypt with the same cipher session that signed the request. If person is absent,
     * PersonDetails stays null; each null encrypted field stays null rather than failing.
     */
    public static CardResponse parseCardResponse(RemoteVerifier verifier, CardPayload data, AesCipher userDataCipher)
            throws DecryptionException {
        CardPayload.PersonFields personFields = data.person;
        PersonDetails personDetails = null;
        Gender gender = null;
        if (personFields != null) {
            String lastName = verifier.decryptField(userDataCipher, personFields.lastName);
            String firstName = verifier.decryptField(userDataCipher, personFields.firstName);
            String middleName = verifier.decryptField(userDataCipher, personFields.middleName);
            String sex = verifier.decryptField(userDataCipher, personFields.sex);
            String address = verifier.decryptField(userDataCipher, personFields.address);

            // Only "1", "2" and "9" set a gender; an empty or any other value leaves gender null
            // without an error.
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
            personDetails = new PersonDetails(lastName, firstName, middleName, gender, address);
        }

        return new CardResponse(personDetails, data.pair, data.statusCode, data.message);
    }

    /**
     * Only a MaintenanceException gets its reason code and formatted detail from the body. If the
     * body cannot be parsed, the result is an InvalidMaintenanceException, not the original
     * maintenance exception.
     */
    public static Exception toException(RemoteVerifier verifier, ServerErrorException error) {
        Exception exception = ApiErrorFactory.create(error.statusCode);
        if (exception instanceof MaintenanceException) {
            try {
                MaintenanceInfo info = verifier.maintenanceParser.parse(error.body);
                CaptureMarker formatter = verifier.maintenanceFormatter;
                String message = info.message;
                Date startDate = info.startDate;
                Date endDate = info.endDate;
                String detail = ((MaintenanceMessageFormatter) formatter).format(message, startDate, endDate);
                ((MaintenanceException) exception).reasonCode = info.reasonCode;
                ((MaintenanceException) exception).reasonDetail = detail;
            } catch (MaintenanceParseException e) {
                exception = new InvalidMaintenanceException(e);
            }
        }
        return exception;
    }

    /**
     * Returns "42" only for the constant with ordinal 1 and null for every other one, so
     * reordering DocumentType changes the result.
     */
    public static String toTypeCode(RemoteVerifier verifier, DocumentType type) {
        return type.ordinal() != 1 ? null : "42";
    }

    /**
     * Each subscription ends in exactly one onNext or one onError.
     */
    public Observable<CardResponse> verifyAsync(VerifyRequest request,
                                                ConfigEntry scheduler,
                                                ConfigEntry observeScheduler) {
        EmitterSource source = new EmitterSource<CardResponse>() {
            @Override
            public void subscribe(Emitter<CardResponse> emitter) {
                try {
                    // Request a challenge with the encoded session key
                    PublicKeyEncryptor encryptor = ((RestApiClient) session).getClient();
                    AesCipher sessionCipher = signer.newCipherSession();
                    String encodedKey = signer.encodeKeyBase64(encryptor, sessionCipher);
                    HttpResponse response = ((RestApiClient) session).requestChallenge(encodedKey);

                    // Any status other than 201 ends the flow here with the response body as the
                    // error.
                    if (response.statusCode != 201) {
                        ((CreateObservable.Emitter) emitter).onError(new RequestFailedException(response.body));
                        return;
                    }
                    String challenge = challengeParser.extractField(response.body, "challenge");
                    byte[] challengeBytes = signer.decryptBase64Payload(challenge, sessionCipher);

                    // A second, separate session signs the request, and the reply must be
                    // decrypted with this one, not with sessionCipher.
                    AesCipher signCipher = signer.newCipherSession();

                    // Send the signed request and decrypt the answer
                    SignedPayload signedRequest = buildSignedRequest(RemoteVerifier.this, encryptor, signCipher, challengeBytes, request);
                    CardPayload encryptedResponse = ((RestApiClient) session).signMyNumber(signedRequest);

                    CardResponse cardResponse = parseCardResponse(RemoteVerifier.this, encryptedResponse, signCipher);
                    if (cardResponse.statusCode == 201) {
                        ((CreateObservable.Emitter) emitter).onNext(cardResponse);
                    } else {
                        // A non-201 reply still goes out as a normal response when ErrorLookup
                        // recognises its errorInfo. Otherwise it becomes a ServerErrorException
                        // and is mapped by toException.
                        if (ErrorLookup.lookup(cardResponse.errorInfo) == null) {
                            throw new ServerErrorException(cardResponse.statusCode, cardResponse.message);
                        }
                        ((CreateObservable.Emitter) emitter).onNext(cardResponse); // Error is still passed as Response
                    }
                } catch (IOException | SerializationException | ApiCallException | ResponseParseException e) {
                    ((CreateObservable.Emitter) emitter).downstream.onError(new RequestFailedException(e));
                } catch (KeyGenerationException | KeyEncryptionException
                         | EncryptionException | EncodingException | DecryptionException e) {
                    ((CreateObservable.Emitter) emitter).downstream.onError(new RequestFailedException(e));
                } catch (ServerErrorException e) {
                    ((CreateObservable.Emitter) emitter).downstream.onError(toException(RemoteVerifier.this, e));
                }
            }
        };
        Observable observable = new CreateObservable<>(source);
        // 3 retries, 2000 ms apart; the same numbers are passed to RetryObservable below, so
        // change both together.
        observable.retryDelay = 2000L;
        observable.retryCount = 3;
        ErrorHandler retryHandler = observable.retryListener = new ErrorHandler() {
            @Override
            public void onError(Throwable e, int retryCount) {
                // The listener only builds a string from the error; it neither logs nor rethrows.
                Objects.toString(e);
            }
        };
        Observable retrying = new RetryObservable<>(observable, scheduler, 3, 2000L, retryHandler);
        return new ScheduledObservable<>(retrying, observeScheduler, retrying.retryCount, retrying.retryDelay, retrying.retryListener);
    }

    /**
     * Null input gives null. Otherwise the value is decrypted and turned into a String with the
     * platform default charset.
     */
    public final String decryptField(AesCipher userDataCipher, String encryptedValue)
            throws DecryptionException {
        if (encryptedValue == null) return null;
        byte[] decryptedBytes = signer.decryptBase64Payload(encryptedValue, userDataCipher);
        return new String(decryptedBytes);
    }
}
