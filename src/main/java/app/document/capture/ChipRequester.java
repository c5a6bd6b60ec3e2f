/*
 * Talks to the identity API for image and chip-data submission. Each task first creates a cipher
 * session, encodes its key with the API token store's key, and requests a challenge. It decrypts
 * that challenge with the same session, then encrypts the payload with a second session plus the
 * challenge before sending it. createSendTask uploads a compressed captured bitmap.
 * createSendChipTask sends chip data chosen by document type and decrypts the personal fields in
 * the reply. createFetchTask reads the verification result. HTTP status failures pass through
 * wrapError, which fills in maintenance details.
 */
package app.document.capture;

import android.text.TextUtils;

import asia.liquidinc.ekyc.repackage.ApiException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.ChipErrorException;
import asia.liquidinc.ekyc.repackage.ChipServiceException;
import asia.liquidinc.ekyc.repackage.DecryptionException;
import asia.liquidinc.ekyc.repackage.EncodingException;
import asia.liquidinc.ekyc.repackage.EncryptionException;
import asia.liquidinc.ekyc.repackage.KeyGenerationException;
import asia.liquidinc.ekyc.repackage.KeyEncryptionException;
import asia.liquidinc.ekyc.repackage.MaintenanceException;
import asia.liquidinc.ekyc.repackage.InvalidResponseException;
import asia.liquidinc.ekyc.repackage.MaintenanceWrapperException;
import asia.liquidinc.ekyc.repackage.ClientNotCreatedException;
import asia.liquidinc.ekyc.repackage.ResponseParseException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.ServerLogicException;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

public class ChipRequester implements ChipDataSource {
    /**
     * The code casts api to ApiClient2, tokenProvider to DeviceInfoProvider, compressor to
     * BitmapTransformer, errorFormatter to MaintenanceMessageFormatter and chipDataEncoder to
     * ChipDataEncoder. Injected objects must be those types, or a ClassCastException follows at
     * first use.
     */
    public ChipApi api;
    public FlowSignal listener;
    public DocumentFlowMarker compressor;
    public CryptoHelper crypter;
    public ChallengeParser challengeParser;
    public ChipSession tokenProvider;
    public MaintenanceParser sessionFactory;
    public CaptureMarker errorFormatter;
    public final CaptureMarker2 chipDataEncoder;

    public ChipRequester(ChipApi api, FlowSignal listener, DocumentFlowMarker compressor,
                         CryptoHelper crypter, ChallengeParser parser, ChipSession tokenProvider,
                         MaintenanceParser sessionFactory, CaptureMarker errorFormatter,
                         CaptureMarker2 chipDataEncoder) {
        this.api = api;
        this.listener = listener;
        this.compressor = compressor;
        this.crypter = crypter;
        this.challengeParser = parser;
        this.tokenProvider = tokenProvider;
        this.sessionFactory = sessionFactory;
        this.errorFormatter = errorFormatter;
        this.chipDataEncoder = chipDataEncoder;
    }

    @Deprecated
    public OperationResult sendChip(AuthInfoScreen screen, DocumentType2 documentType) throws Exception {
        try {
            ApiClient2 client = (ApiClient2) this.api;
            // The screen's tokenType is passed as the session id and its accessToken as the
            // session token; the session is created before the document request is made.
            String sessionId = screen.tokenType;
            String sessionToken = screen.accessToken;
            String deviceInfo = ((DeviceInfoProvider) this.tokenProvider).buildDeviceInfoJson();
            client.createSession(sessionId, sessionToken, deviceInfo);

            // For a document type whose ordinal is above 4, chipCodeFor returns null, and that
            // null is sent as the code.
            String chipCode = this.chipCodeFor(documentType);
            OperationReply opResult = ((ApiClient2) this.api).initDocumentByType(chipCode);

            return this.toOpResult(opResult);
        // Any failure other than a server error yields a generic 999 result
        } catch (IOException e) {
            return new OperationResult(null, 999, "");
        } catch (RequestBuildException e) {
            return new OperationResult(null, 999, "");
        } catch (ResponseParseException e) {
            return new OperationResult(null, 999, "");
        } catch (ApiException e) {
            return new OperationResult(null, 999, "");
        } catch (HttpStatusException e) {
            // HTTP status failures are thrown rather than returned, after wrapError maps the
            // status to an exception.
            throw this.wrapError(e);
        }
    }

    // Maps the document type to the API's document code
    @Deprecated
    public final String chipCodeFor(DocumentType2 documentType) {
        // Codes are not in ordinal order: ordinal 3 gives "06" and ordinal 4 gives "04". Ordinals
        // past 4 give null. The table matches the CAPTURE_ID branch of captureCodeFor.
        switch (documentType.ordinal()) {
            case 0:
                return "01";
            case 1:
                return "02";
            case 2:
                return "03";
            case 3:
                return "06";
            case 4:
                return "04";
            default:
                return null;
        }
    }

    /**
     * Copies the reply's info, status code and message into an OperationResult without checking
     * them; toOp performs the same mapping.
     */
    public final OperationResult toOpResult(OperationReply operationResponse) {
        return new OperationResult(
            operationResponse.info, operationResponse.statusCode, operationResponse.message);
    }

    /**
     * Builds the upload of one captured image. The work lives in onResult of the anonymous
     * ChipPublisher, and this method only assembles the wrapped handler around it. The emitter
     * gets onSuccess only when the upload answers 201.
     */
    public AbstractResultHandler createSendTask(
            final CaptureFrame sessionInfo, final CapturedImage capturedImage,
            ConfigEntry subscribeOn, ConfigEntry observeOn) {
        ChipPublisher sendAction =
                new ChipPublisher() {
                    @Override
                    public void onResult(FlowMarker emitter) {
                        try {
                            // A new session's key is encoded with the token store's key and sent
                            // as the challenge request; this first session is needed again to
                            // decrypt the challenge.
                            PublicKeyEncryptor androidKeyStoreRSAKey =
                                    ((ApiClient2) ChipRequester.this.api).getTokenStore();
                            AesCipher aesCipherSession =
                                    ChipRequester.this.crypter.newCipherSession();
                            String encodedAesKey =
                                    ChipRequester.this.crypter.encodeKeyBase64(
                                            androidKeyStoreRSAKey, aesCipherSession);
                            HttpResponse challengeCodeResponse =
                                    ((ApiClient2) ChipRequester.this.api)
                                            .requestChallengeCode(encodedAesKey);

                            // Any challenge status other than 201 ends the task with the raw
                            // response body as the error message.
                            if (challengeCodeResponse.statusCode != 201) {
                                ChipErrorException apiException =
                                        new ChipErrorException(
                                                challengeCodeResponse.body);
                                ((ChipPublisherAdapter.ProxySubscriber) emitter).onError(apiException);
                                return;
                            }

                            String challengeCode =
                                    ChipRequester.this.challengeParser.extractField(
                                            challengeCodeResponse.body, "challenge");
                            // The challenge is decrypted with the first session, the one whose key
                            // went into the request, and the bytes become the extra key input for
                            // the payload bundle.
                            byte[] serverGeneratedAesKey =
                                    ChipRequester.this.crypter.decryptBase64Payload(
                                            challengeCode, aesCipherSession);
                            // The bitmap is compressed with quality argument 95 before it is
                            // encrypted.
                            byte[] compressedImg =
                                    ((BitmapTransformer) ChipRequester.this.compressor)
                                            .compress(
                                                    capturedImage.bitmap, 95);

                            // A second, fresh session encrypts the image. The bundle supplies the
                            // data, hash, key and IV, which uploadImage sends together with the
                            // session id taken from sessionInfo.
                            AesCipher newAesCipherSession =
                                    ChipRequester.this.crypter.newCipherSession();
                            EncryptedBundle encryptedPayload =
                                    ChipRequester.this.crypter.buildEncryptedBundle(
                                            androidKeyStoreRSAKey,
                                            newAesCipherSession,
                                            compressedImg,
                                            serverGeneratedAesKey);
                            SessionIdExtractor argument =
                                    SessionIdExtractor.from(sessionInfo);

                            // Only 201 counts as success; any other upload status reports a
                            // ChipErrorException with a fixed message.
                            if (((ApiClient2) ChipRequester.this.api)
                                    .uploadImage(
                                            encryptedPayload.data,
                                            argument.sessionId,
                                            encryptedPayload.getHash(),
                                            encryptedPayload.getKey(),
                                            encryptedPayload.getIv())
                                    .statusCode == 201) {
                                ((ChipPublisherAdapter.ProxySubscriber) emitter).onSuccess();
                                return;
                            }

                            ChipErrorException apiException =
                                    new ChipErrorException("server logical error");
                            ((ChipPublisherAdapter.ProxySubscriber) emitter).onError(apiException);
                        } catch (
                                IOException
                                        | RequestBuildException
                                        | ClientNotCreatedException
                                        | ResponseParseException
                                        e) {
                            // Network, request-building, client and parse failures, and the crypto
                            // failures in the next catch, become ChipErrorException with the
                            // original as its cause.
                            Exception apiException = new ChipErrorException(e);
                            ((ChipPublisherAdapter.ProxySubscriber) emitter).delegate.onError(apiException);
                        } catch (
                                KeyEncryptionException
                                        | KeyGenerationException
                                        | EncryptionException
                                        | EncodingException
                                        | DecryptionException
                                        e) {
                            Exception apiException = new ChipErrorException(e);
                            ((ChipPublisherAdapter.ProxySubscriber) emitter).delegate.onError(apiException);
                        } catch (HttpStatusException e) {
                            // Status failures go through wrapError, so maintenance statuses arrive
                            // carrying the formatted maintenance message.
                            Exception apiException =
                                    ChipRequester.this.wrapError(e);
                            ((ChipPublisherAdapter.ProxySubscriber) emitter).delegate.onError(apiException);
                        }
                    }
                };

        AbstractResultHandler completable = new ChipPublisherAdapter(sendAction);
        // The adapter gets timeoutMillis 2000 and retryCount 3. The same values are passed
        // literally to DelayedSubscription and copied from it into RetryingSubscription. The error
        // handler only converts the throwable to a string and discards it.
        completable.timeoutMillis = 2000L;
        completable.retryCount = 3;
        ErrorHandler errorHandler = completable.errorHandler = new ErrorHandler() {
            @Override
            public void handleError(Throwable throwable, int retryCount) {
                Objects.toString(throwable);
            }
        };

        // The task is wrapped first with the subscribeOn scheduler, then with observeOn.
        AbstractResultHandler delayed =
                new DelayedSubscription(
                        completable,
                        subscribeOn,
                        3,
                        2000L,
                        errorHandler);

        return new RetryingSubscription(
                delayed, observeOn, delayed.retryCount, delayed.timeoutMillis, delayed.errorHandler);
    }

    /**
     * Builds the chip-data submission. It runs the same challenge handshake as createSendTask,
     * encodes the document's fields by document type, calls the matching verify endpoint and emits
     * the decrypted result. Failures here use ChipServiceException instead of ChipErrorException.
     */
    public ObservableSource<ChipVerificationResult> createSendChipTask(
            final DocumentData apiParams, ConfigEntry subscribeOn, ConfigEntry observeOn) {
        Source onSub =
                new Source<ChipVerificationResult>() {
                    @Override
                    public void subscribe(SourceObserver<ChipVerificationResult> emitter) {
                        try {
                            PublicKeyEncryptor rsaTokenStore =
                                    ((ApiClient2) ChipRequester.getApi(ChipRequester.this)).getTokenStore();
                            AesCipher aesSession =
                                    ChipRequester.getCrypter(ChipRequester.this).newCipherSession();
                            String encodedAesKey =
                                    ChipRequester.getCrypter(ChipRequester.this).encodeKeyBase64(rsaTokenStore, aesSession);

                            HttpResponse challengeResponse =
                                    ((ApiClient2) ChipRequester.getApi(ChipRequester.this)).requestChallengeCode(encodedAesKey);

                            int statusCode = challengeResponse.getStatusCode();
                            // A non-201 challenge reply stops the task here, with the response
                            // body as the error message.
                            if (statusCode != 201) {
                                ChipServiceException throwable =
                                        new ChipServiceException(challengeResponse.getBody());
                                ((ObservableAdapter.ObserverAdapter) emitter).onError(throwable);
                                return;
                            }

                            String challengeStr =
                                    ChipRequester.getChallengeParser(ChipRequester.this).extractField(challengeResponse.getBody(), "challenge");
                            byte[] challenge =
                                    ChipRequester.getCrypter(ChipRequester.this).decryptBase64Payload(challengeStr, aesSession);

                            // The second session encrypts the request and is also passed to
                            // parseResult, so the reply's personal fields are decrypted with the
                            // same session.
                            AesCipher aesSession2 =
                                    ChipRequester.getCrypter(ChipRequester.this).newCipherSession();

                            final ChipVerificationResult verifyResult;

                            // Ordinal 0 sends all fields, including the name and address
                            // external-character images, to verifyDriversLicense. Ordinal 1 sends
                            // the encodeFirst text to verifyMyNumberCard, and ordinal 2 sends the
                            // encodeSecond text to verifyResidenceCard. Any other ordinal reports
                            // an error naming the type.
                            int docTypeOrdinal = apiParams.getDocumentType().ordinal();
                            switch (docTypeOrdinal) {
                                case 0:
                                    ScanPairGroup myNumberCard =
                                            ChipRequester.encodeAllFields(ChipRequester.this, rsaTokenStore, aesSession2, challenge, apiParams);
                                    ChipRequester ref0 = ChipRequester.this;
                                    IdentityResult response0 =
                                            ((ApiClient2) ChipRequester.getApi(ref0)).verifyDriversLicense(myNumberCard);
                                    verifyResult =
                                            ChipRequester.parseResult(ref0, response0, aesSession2);

                                    break;
                                case 1:
                                    ScanPairGroup dlCard =
                                            ChipRequester.encodeFirstText(ChipRequester.this, rsaTokenStore, aesSession2, challenge, apiParams);
                                    ChipRequester ref1 = ChipRequester.this;
                                    IdentityResult response1 =
                                            ((ApiClient2) ChipRequester.getApi(ref1)).verifyMyNumberCard(dlCard);
                                    verifyResult =
                                            ChipRequester.parseResult(ref1, response1, aesSession2);

                                    break;
                                case 2:
                                    ScanPairGroup zairyuCard =
                                            ChipRequester.encodeSecondText(ChipRequester.this, rsaTokenStore, aesSession2, challenge, apiParams);
                                    ChipRequester ref2 = ChipRequester.this;
                                    IdentityResult response2 =
                                            ((ApiClient2) ChipRequester.getApi(ref2)).verifyResidenceCard(zairyuCard);
                                    verifyResult =
                                            ChipRequester.parseResult(ref2, response2, aesSession2);

                                    break;
                                default:
                                    ChipServiceException throwable =
                                            new ChipServiceException("No implements send chip data api : " + apiParams.getDocumentType());
                                    ((ObservableAdapter.ObserverAdapter) emitter).onError(throwable);
                                    return;
                            }

                            // For example, status 400 with a result code that ChipErrorMapper
                            // recognises is still emitted through onNext, so subscribers must
                            // check getStatusCode themselves; an unrecognised code becomes an
                            // error instead.
                            int resultStatusCode = verifyResult.getStatusCode();
                            if (resultStatusCode == 201) {
                                ((ObservableAdapter.ObserverAdapter) emitter).onNext(verifyResult);
                            } else {
                                // Only result codes known to the mapper are passed on as results
                                if (ChipErrorMapper.parseResultCode(verifyResult.getResultCode()) == null) {
                                    // This is thrown inside the try, so the HttpStatusException catch
                                    // below turns it into an exception chosen by the status code
                                    // via wrapError.
                                    throw new HttpStatusException(verifyResult.getStatusCode(), verifyResult.getMessage());
                                }
                                ((ObservableAdapter.ObserverAdapter) emitter).onNext(verifyResult);
                            }

                        } catch (
                                IOException
                                        | RequestBuildException
                                        | ClientNotCreatedException
                                        | ResponseParseException
                                        throwable) {
                            // Transport, client and parse failures, and the crypto failures in the
                            // next catch, become ChipServiceException with the original as cause.
                            // That includes the EncryptionException the encode helpers raise for a
                            // RequestBuildException.
                            ChipServiceException e2 = new ChipServiceException(throwable);
                            ((ObservableAdapter.ObserverAdapter) emitter).onError(e2);
                        } catch (
                                KeyEncryptionException
                                        | KeyGenerationException
                                        | EncryptionException
                                        | EncodingException
                                        | DecryptionException
                                        throwable) {
                            ChipServiceException e3 = new ChipServiceException(throwable);
                            ((ObservableAdapter.ObserverAdapter) emitter).onError(e3);
                        } catch (HttpStatusException e) {
                            // Covers both server status errors and the HttpStatusException thrown
                            // above for unrecognised result codes.
                            Exception error = ChipRequester.toException(ChipRequester.this, e);
                            ((ObservableAdapter.ObserverAdapter) emitter).onError(error);
                        }
                    }
                };

        ObservableSource source = new ObservableAdapter<>(onSub);
        // These use the same values as createSendTask: timeout 2000, 3 retries, and a handler that
        // only stringifies the error. They are set before wrapping; DelayedPublisher receives them
        // literally, and RetryingPublisher copies them from it.
        source.timeoutMillis = 2000L;
        source.retryCount = 3;
        ErrorHandler errorHandler = source.errorHandler = new ErrorHandler() {
            @Override
            public void handleError(Throwable throwable, int retryCount) {
                Objects.toString(throwable);
            }
        };

        ObservableSource sendStream =
                new DelayedPublisher<>(
                        source,
                        subscribeOn,
                        3,
                        2000L,
                        errorHandler);

        return new RetryingPublisher<>(
                sendStream, observeOn, sendStream.retryCount, sendStream.timeoutMillis, sendStream.errorHandler);
    }

    /**
     * Fetches the verification result, and only status 200 emits it. Any other status, and any
     * I/O, request or parse failure, becomes ServerLogicException with the same message and no
     * cause.
     */
    public ObservableSource<ChipResult> createFetchTask(ConfigEntry subscribeOn, ConfigEntry observeOn) {
        Source onSub =
                new Source<ChipResult>() {
                    @Override
                    public void subscribe(SourceObserver<ChipResult> emitter) {
                        try {
                            ChipRequester self = ChipRequester.this;
                            ChipResult resalt =
                                    ChipRequester.toEv(self, ((ApiClient2) self.api).fetchVerificationResult());
                            int statusCode = resalt.statusCode;
                            // Success here means status 200, whereas both send tasks treat 201 as
                            // success.
                            if (statusCode == 200) {
                                ((ObservableAdapter.ObserverAdapter) emitter).observer5.onNext(resalt);
                            } else {
                                ServerLogicException throwable = new ServerLogicException("server logical error");
                                ((ObservableAdapter.ObserverAdapter) emitter).observer5.onError(throwable);
                            }
                        } catch (
                                IOException
                                        | RequestBuildException
                                        | ResponseParseException
                                        ignore) {
                            ServerLogicException throwable = new ServerLogicException("server logical error");
                            ((ObservableAdapter.ObserverAdapter) emitter).observer5.onError(throwable);
                        } catch (HttpStatusException e) {
                            // An HttpStatusException from the fetch skips the fixed message and
                            // goes through wrapError instead.
                            Exception error = ChipRequester.this.wrapError(e);
                            ((ObservableAdapter.ObserverAdapter) emitter).observer5.onError(error);
                        }
                    }
                };

        // Unlike the other tasks, source and delayedStream are built with whatever retry count,
        // timeout and handler they hold at construction. The 3, 2000 and handler are assigned only
        // to the outermost retryStream afterwards.
        ObservableSource source = new ObservableAdapter<>(onSub);
        ObservableSource delayedStream =
                new DelayedPublisher<>(
                        source,
                        subscribeOn,
                        source.retryCount,
                        source.timeoutMillis,
                        source.errorHandler);
        ObservableSource retryStream =
                new RetryingPublisher<>(
                        delayedStream,
                        observeOn,
                        delayedStream.retryCount,
                        delayedStream.timeoutMillis,
                        delayedStream.errorHandler);

        retryStream.errorHandler =
                new ErrorHandler() {
                    @Override
                    public void handleError(Throwable throwable, int retryCount) {
                        Objects.toString(throwable);
                    }
                };
        retryStream.retryCount = 3;
        retryStream.timeoutMillis = 2000L;

        return retryStream;
    }

    public final Exception wrapError(HttpStatusException serverException) {
        // ApiErrorFactory picks the exception type from the status code alone; the body is read
        // only when that type is MaintenanceException.
        Exception e = ApiErrorFactory.fromHttpStatus(serverException.statusCode);
        // Maintenance errors carry a formatted message built from the server's maintenance info
        if (e instanceof MaintenanceException) {
            try {
                // The body supplies a message, start and end dates, and an error code. The
                // formatter merges the message and dates into reasonDetail, and the error code
                // becomes reasonCode.
                MaintenanceInfo maintenanceInfo =
                        this.sessionFactory.parseMaintenance(serverException.body);
                CaptureMarker formatter = this.errorFormatter;
                String maintenanceMessage = maintenanceInfo.message;
                Date startDate = maintenanceInfo.startDate;
                Date endDate = maintenanceInfo.endDate;

                String formattedMessage = ((MaintenanceMessageFormatter) formatter).formatMessage(maintenanceMessage, startDate, endDate);
                ((MaintenanceException) e).reasonCode = maintenanceInfo.errorCode;
                ((MaintenanceException) e).reasonDetail = formattedMessage;
            } catch (InvalidResponseException parseException) {
                // An unparseable maintenance body replaces the MaintenanceException with a
                // MaintenanceWrapperException that carries the parse failure as its cause.
                e = new MaintenanceWrapperException(parseException);
            }
        }

        return e;
    }

    public static ChipVerificationResult parseResult(
            ChipRequester s, IdentityResult responseData, AesCipher aesSession)
            throws DecryptionException {
        // personalData stays null when the reply has no personalInfo; the result code, status and
        // message are copied in either case.
        PersonalData personalData = null;
        IdentityResult.Profile personalInfo =
                responseData.personalInfo;

        if (personalInfo != null) {
            // Each field is decrypted with the request's session. A null field stays null through
            // decryptField, and a DecryptionException on any field aborts the whole parse.
            String plainName =
                    s.decryptField(aesSession, personalInfo.name);
            String plainBirthday =
                    s.decryptField(aesSession, personalInfo.birthday);
            String plainAddress =
                    s.decryptField(aesSession, personalInfo.address);
            String plainPostalCode =
                    s.decryptField(aesSession, personalInfo.postalCode);
            String plainPhone =
                    s.decryptField(aesSession, personalInfo.phone);
            String plainGender =
                    s.decryptField(aesSession, personalInfo.gender);
            String plainNationality =
                    s.decryptField(aesSession, personalInfo.nationality);

            Gender gender = null;
            // The codes map "1" to MALE, "2" to FEMALE and "9" to OTHERS; an empty, null or other
            // value leaves gender null.
            if (!TextUtils.isEmpty(plainGender)) {
                switch (plainGender) {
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
            personalData =
                    new PersonalData(
                            plainName,
                            plainBirthday,
                            plainAddress,
                            plainPostalCode,
                            plainPhone,
                            gender,
                            plainNationality);
        }
        ApiError resultCode = responseData.resultCode;
        int statusCode = responseData.statusCode;
        String message = responseData.message;
        return new ChipVerificationResult(personalData, resultCode, statusCode, message);
    }

    public final String decryptField(AesCipher aesSession, String base64) throws DecryptionException {
        // Null input returns null without calling the crypter; the decrypted bytes become a String
        // in the platform default charset.
        return base64 == null ? null : new String(this.crypter.decryptBase64Payload(base64, aesSession));
    }

    public static ScanPairGroup encodeAllFields(
            ChipRequester s,
            PublicKeyEncryptor androidKeyStoreRSAKey,
            AesCipher aesSession,
            byte[] challenge,
            DocumentData info)
            throws EncryptionException {
        // Builds a multipart body with one part per name external-character image, one per address
        // image, then the encoded text. Each part is paired with its own hash field.
        ScanPairGroup multipartBody = new ScanPairGroup();
        byte[][] nameExtChars = info.pipPhotoArr1;
        // A null array adds no parts, and neither does an empty one.
        if (nameExtChars != null) {
            for (byte[] nameExtChar : nameExtChars) {
                EncryptedBundle encryptedBundle =
                        s.crypter.buildEncryptedBundle(androidKeyStoreRSAKey, aesSession, nameExtChar, challenge);

                ScanPair pair =
                        s.createEntry("nameExternalCharacter[]",
                                "nameExternalCharacter[]",
                                encryptedBundle.data,
                                "nameExternalCharacterHash[]",
                                encryptedBundle.getHash());

                multipartBody.pairs.add(pair);
            }
        }

        byte[][] addrExtChars = info.pipPhotoArr2;
        if (addrExtChars != null) {
            for (byte[] addrExtChar : addrExtChars) {
                EncryptedBundle encryptedBundle =
                        s.crypter.buildEncryptedBundle(androidKeyStoreRSAKey, aesSession, addrExtChar, challenge);

                ScanPair pair =
                        s.createEntry("addressExternalCharacter[]",
                                "addressExternalCharacter[]",
                                encryptedBundle.data,
                                "addressExternalCharacterHash[]",
                                encryptedBundle.getHash());

                multipartBody.pairs.add(pair);
            }
        }

        String chipDataStr;
        try {
            // A RequestBuildException from the encoder is rethrown as EncryptionException, so it
            // fits this method's throws clause and reaches the caller's crypto catch.
            chipDataStr = ((ChipDataEncoder) s.chipDataEncoder).encodeAll(info);
        } catch (RequestBuildException dde) {
            throw new EncryptionException(dde);
        }

        // getBytes uses the platform default charset.
        EncryptedBundle encryptedBundle =
                s.crypter.buildEncryptedBundle(androidKeyStoreRSAKey, aesSession, chipDataStr.getBytes(), challenge);

        ScanPair pair =
                s.createEntry("text", "text", encryptedBundle.data, "textHash", encryptedBundle.getHash());
        multipartBody.pairs.add(pair);
        // oneTimeKey and challengeCode come only from the text bundle, which is built last; the
        // image bundles contribute just their data and hash.
        multipartBody.oneTimeKey = encryptedBundle.getKey();
        multipartBody.challengeCode = encryptedBundle.getIv();

        return multipartBody;
    }

    public static ScanPairGroup encodeFirstText(
            ChipRequester s,
            PublicKeyEncryptor androidKeyStoreRSAKey,
            AesCipher aesSession,
            byte[] challenge,
            DocumentData info)
            throws EncryptionException {
        // Works like encodeAllFields without the image parts: it sends only the encodeFirst text
        // and its hash, with the text bundle's key and IV.
        ScanPairGroup multipartBody = new ScanPairGroup();

        String chipDataStr;
        try {
            chipDataStr = ((ChipDataEncoder) s.chipDataEncoder).encodeFirst(info);
        } catch (RequestBuildException dde) {
            throw new EncryptionException(dde);
        }

        EncryptedBundle encryptedBundle =
                s.crypter.buildEncryptedBundle(androidKeyStoreRSAKey, aesSession, chipDataStr.getBytes(), challenge);

        ScanPair pair =
                s.createEntry("text", "text", encryptedBundle.data, "textHash", encryptedBundle.getHash());
        multipartBody.pairs.add(pair);
        multipartBody.oneTimeKey = encryptedBundle.getKey();
        multipartBody.challengeCode = encryptedBundle.getIv();

        return multipartBody;
    }

    public static ScanPairGroup encodeSecondText(
            ChipRequester s,
            PublicKeyEncryptor androidKeyStoreRSAKey,
            AesCipher aesSession,
            byte[] challenge,
            DocumentData info)
            throws EncryptionException {
        // Works like encodeFirstText, but the text comes from encodeSecond.
        ScanPairGroup multipartBody = new ScanPairGroup();

        String chipDataStr;
        try {
            chipDataStr = ((ChipDataEncoder) s.chipDataEncoder).encodeSecond(info);
        } catch (RequestBuildException dde) {
            throw new EncryptionException(dde);
        }

        EncryptedBundle encryptedBundle =
                s.crypter.buildEncryptedBundle(androidKeyStoreRSAKey, aesSession, chipDataStr.getBytes(), challenge);

        ScanPair pair =
                s.createEntry("text", "text", encryptedBundle.data, "textHash", encryptedBundle.getHash());
        multipartBody.pairs.add(pair);
        multipartBody.oneTimeKey = encryptedBundle.getKey();
        multipartBody.challengeCode = encryptedBundle.getIv();

        return multipartBody;
    }

    public final ScanPair createEntry(
            String partName,
            String fileName,
            byte[] content,
            String hashName,
            String hashValue) {
        // The content part is named by partName and fileName; its hash travels in a separate
        // name/value field named hashName.
        return new ScanPair(new ImageInfo(partName, fileName, content), new ValuePair(hashName, hashValue));
    }

    public static Exception toException(ChipRequester s, HttpStatusException e) {
        // Static bridge to wrapError, called from the anonymous Source in createSendChipTask.
        return s.wrapError(e);
    }

    public static OperationResult toOp(ChipRequester s, OperationReply reply) {
        ApiError info = reply.info;
        int statusCode = reply.statusCode;
        String message = reply.message;

        return new OperationResult(info, statusCode, message);
    }

    public static ChipResult toEv(ChipRequester s, VerificationResponse response) {
        // ChipResult's constructor keeps the first and third arguments; target is passed in its
        // resultCode slot, which it does not store.
        return new ChipResult(response.source, response.target, response.quality);
    }

    // Document code depends on both the document type and how the document was read
    public static String captureCodeFor(ChipRequester s, DocumentType2 documentType, ReadStep captureType) {
        // For example, ordinal 1 gives "02" for CAPTURE_ID, "12" for READ_CHIP_ID_HE and "52" for
        // READ_CHIP_ID_TO. The TO and CHI switches cover only ordinals 0 to 2. Other ordinals, and
        // any other capture type, reach the final null.
        if (captureType == ReadStep.CAPTURE_ID) {
            switch (documentType.ordinal()) {
                case 0:
                    return "01";
                case 1:
                    return "02";
                case 2:
                    return "03";
                case 3:
                    return "06";
                case 4:
                    return "04";
            }
        } else if (captureType == ReadStep.READ_CHIP_ID_HE) {
            switch (documentType.ordinal()) {
                case 0:
                    return "11";
                case 1:
                    return "12";
                case 2:
                    return "13";
                case 3:
                    return "16";
                case 4:
                    return "14";
            }
        } else if (captureType == ReadStep.READ_CHIP_ID_TO) {
            switch (documentType.ordinal()) {
                case 0:
                    return "51";
                case 1:
                    return "52";
                case 2:
                    return "53";
            }
        } else if (captureType == ReadStep.READ_CHIP_ID_CHI) {
            switch (documentType.ordinal()) {
                case 0:
                    return "61";
                case 1:
                    return "62";
                case 2:
                    return "63";
            }
        }

        return null;
    }

    /**
     * These static accessors let the anonymous Source in createSendChipTask reach the instance
     * fields.
     */
    public static ChipApi getApi(ChipRequester s) {
        return s.api;
    }

    public static CryptoHelper getCrypter(ChipRequester s) {
        return s.crypter;
    }

    public static ChallengeParser getChallengeParser(ChipRequester s) {
        return s.challengeParser;
    }
}
