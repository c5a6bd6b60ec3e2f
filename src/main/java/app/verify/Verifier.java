/*
 * Serves as the process-wide entry point for face and ID-chip verification: initialize builds a
 * shared ErrorMapper2 service graph once, along with the single Verifier that wraps it, and
 * getInstance returns that Verifier. verifyFace and verifyIdChip log a KPI event and launch the
 * verification activities with request codes 400 and 500. The host activity must then pass its
 * onActivityResult arguments to handleFaceVerificationResult or handleChipVerificationResult.
 * Those handlers match the same codes and read the outcome from the shared services rather than
 * from the returned Intent. activate subscribes a retrying observer to the chip flow, and
 * startVerifyRetention only stores credentials in the service holders.
 */
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;
import asia.liquidinc.ekyc.applicant.face.FaceVerificationActivity;

import app.document.capture.SessionHolder;
import app.document.capture.SessionObserver;
import app.document.capture.ChipEvent;
import app.document.capture.ServiceLocator;
import app.document.capture.TaskExecutorFactory;
import app.document.capture.StorageProvider;
import app.document.capture.AnalysisResult;
import app.document.capture.ChipStepsPresenter;
import app.document.capture.FlowSignal;
import app.document.capture.MaintenanceMessageFormatter;
import app.document.capture.SchedulerHolder;
import app.document.capture.ResultListener2;
import app.document.capture.ServiceLocator2;
import app.document.capture.ReadCallback;
import app.document.capture.ViewStateLocator;
import app.document.capture.ChipFlow;
import app.document.capture.ConfigEntry;
import app.document.capture.CertificateStatus;
import app.document.capture.TaskExecutor;
import app.document.capture.ChipFlowCallback;
import app.document.capture.MaintenanceParser;
import app.document.capture.AppSettings;
import app.document.capture.RetentionData;
import app.document.capture.ErrorResult;
import app.document.capture.KpiLogger;
import app.document.capture.ErrorHandler;
import app.document.capture.ChipResultBuilder;
import app.document.capture.RetryingSubscription;
import app.document.capture.ConfigHolder4;
import app.document.capture.ErrorMapper;
import app.document.capture.Observer2;
import app.document.capture.ErrorMapper2;
import app.document.capture.Decoder;
import app.document.capture.NfcReaderFactory;
import app.document.capture.ChipReaderHolder2;
import app.document.capture.ScanEvent;
import app.document.capture.BitmapTransformer;
import app.document.capture.AbstractResultHandler;
import app.document.capture.DeviceInfoProvider;
import app.document.capture.DocumentType2;
import app.document.capture.HandlerScheduler;
import app.document.capture.CardType;
import app.document.capture.SingletonHolder2;
import app.document.capture.HandlerLooperExecutor;
import app.document.capture.ChipResultData;
import app.document.capture.MarkerFlow;
import app.document.capture.AuthPairTask;
import app.document.capture.InstanceHolder;
import app.document.capture.ResultHolder6;
import app.document.capture.ImageStoreHolder;
import app.document.capture.ObservableOperator;
import app.document.capture.RequestFactory;
import app.document.capture.ObservableAdapter;
import app.document.capture.AuthInfoScreen;
import app.document.capture.ErrorListener2;
import app.document.capture.FaceVerifierHolder;
import app.document.capture.Gender;
import app.document.capture.ChipNavigator;
import app.document.capture.ImageStore;
import app.document.capture.ResultListener3;
import face.verification.model.ErrorCallback;
import face.verification.model.ResultCallback;
import face.verification.model.DocumentKind;
import face.verification.model.StatusCallback;
import face.verification.model.VerificationStep;
import face.verification.result.ChipVerificationResult;
import face.verification.result.FaceVerificationResult;
import face.verification.result.chip.CertificateState;
import face.verification.result.chip.ChipCardInfo;
import face.verification.result.chip.ChipResultStatus;
import face.verification.result.chip.GenderType;
import face.verification.result.chip.ResidenceCardKind;
import face.verification.result.detail.Comparison;
import face.verification.result.face.FaceResultStatus;
import face.verification.result.image.ChipImages;

import java.util.List;

public class Verifier {

    /**
     * Set by initialize only while it is null, so later calls with a different Context keep the
     * Verifier and graph built on the first call.
     */
    public static Verifier instance;
    /**
     * Cast to KpiLogger at each use, so the object returned by ServiceLocator.getSdk must
     * implement KpiLogger or every logging call throws ClassCastException.
     */
    public Observer2 eventSink;
    /**
     * Shared service graph; the chip flow, result builder, chip result and retention holders used
     * by the methods below are all reached through it.
     */
    public ErrorMapper2 services;

    /**
     * Called from initialize only when no Verifier exists yet, so the device-info log is written
     * once for each Verifier built.
     */
    public Verifier(Observer2 eventSink, ErrorMapper2 services) {
        this.eventSink = eventSink;
        this.services = services;
        services.close();
        ((KpiLogger) this.eventSink).logDeviceInfo();
    }

    /**
     * Returns at once after the first successful call because instance is set. When SessionHolder
     * already holds a graph, only a new Verifier is wrapped around it and the whole
     * holder-building block is skipped.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            Observer2 eventSink = ServiceLocator.getSdk(context);
            // Each holder check below creates its object only if the static slot is empty, so
            // objects placed there earlier are reused rather than replaced.
            if (SessionHolder.instance == null) {
                ErrorListener2 errorListener = InstanceHolder.getInstance();
                if (FaceVerifierHolder.instance == null) {
                    FaceVerifierHolder.instance = new ChipResultBuilder();
                }
                SessionObserver sessionObserver = FaceVerifierHolder.instance;
                AppSettings appSettings = ServiceLocator2.getInstance(context);
                if (ConfigHolder4.instance == null) {
                    ConfigHolder4.instance = new AnalysisResult();
                }
                Decoder decoder = ConfigHolder4.instance;
                if (ImageStoreHolder.instance == null) {
                    ImageStoreHolder.instance = new ErrorResult();
                }
                ImageStore imageStore = ImageStoreHolder.instance;
                TaskExecutor taskExecutor = SingletonHolder2.getInstance();
                ResultHolder6 resultHolder = ViewStateLocator.getSharedInstance();
                // The confirm and application flows each get their own API client from
                // NfcReaderFactory.create and their own HandlerScheduler. They share the executor
                // and view state returned by the locators.
                ChipFlow chipFlow = new ChipFlow(NfcReaderFactory.create(context), SingletonHolder2.getInstance(), ViewStateLocator.getSharedInstance(), new HandlerLooperExecutor("confirm"), new HandlerScheduler());
                MarkerFlow applicationFlow = new MarkerFlow(NfcReaderFactory.create(context), SingletonHolder2.getInstance(), ViewStateLocator.getSharedInstance(), new HandlerLooperExecutor("application"), new HandlerScheduler());
                ReadCallback storage = StorageProvider.getStorage(context);
                TaskExecutor navigatorExecutor = SingletonHolder2.getInstance();
                if (ChipReaderHolder2.instance == null) {
                    // The presenter is stored in the static ChipReaderHolder2 slot, so it gets the
                    // application context instead of the caller's Context, which may be an
                    // Activity.
                    TaskExecutorFactory executorFactory = new TaskExecutorFactory(new RequestFactory(), new FlowSignal());
                    ChipReaderHolder2.instance = new ChipStepsPresenter(
                            executorFactory,
                            new DeviceInfoProvider(),
                            new MaintenanceParser(),
                            new MaintenanceMessageFormatter(context.getApplicationContext()));
                }
                ResultListener2 chipReader = ChipReaderHolder2.instance;
                // The presenter is shared through its holder, but a new navigator is built on
                // every full graph build.
                ChipNavigator chipNavigator = new ChipNavigator(navigatorExecutor, chipReader);
                // These three executors live in SchedulerHolder and are separate objects from the
                // HandlerLooperExecutor instances created for chipFlow and applicationFlow above,
                // even where the names match.
                if (SchedulerHolder.applicationConfig == null) {
                    SchedulerHolder.applicationConfig = new HandlerLooperExecutor("application");
                }
                ConfigEntry applicationConfig = SchedulerHolder.applicationConfig;
                if (SchedulerHolder.confirmConfig == null) {
                    SchedulerHolder.confirmConfig = new HandlerLooperExecutor("confirm");
                }
                ConfigEntry confirmConfig = SchedulerHolder.confirmConfig;
                if (SchedulerHolder.ocrConfig == null) {
                    SchedulerHolder.ocrConfig = new HandlerLooperExecutor("ocr");
                }
                ConfigEntry ocrConfig = SchedulerHolder.ocrConfig;

                // Argument order must match the ErrorMapper2 constructor; the three ConfigEntry
                // arguments share a type, so swapping them would still compile.
                SessionHolder.instance = new ErrorMapper2(
                        errorListener,
                        sessionObserver,
                        appSettings,
                        decoder,
                        imageStore,
                        taskExecutor,
                        resultHolder,
                        chipFlow,
                        applicationFlow,
                        storage,
                        chipNavigator,
                        applicationConfig,
                        confirmConfig,
                        ocrConfig,
                        ServiceLocator.getSdk(context)
                );
            }
            ErrorMapper2 services = SessionHolder.instance;
            instance = new Verifier(eventSink, services);
        }
    }

    /**
     * Builds the graph on first use; the Context only matters on the call that actually builds it.
     */
    public static Verifier getInstance(Context context) {
        initialize(context);
        return instance;
    }

    /**
     * Builds a chain over the chip flow: AuthPairTask is the source, ObservableAdapter wraps it,
     * ObservableOperator adds ChipFlowCallback, and createWrapper binds the result to the shared
     * task executor. The outcome reaches res through ResultListener3, which is also given the
     * services.
     */
    public void activate(StatusCallback res) {
        ((KpiLogger) eventSink).logInfo("activate");
        ErrorMapper2 services = this.services;
        ChipFlow chipFlow = (ChipFlow) services.chipFlow;
        AuthPairTask source = new AuthPairTask(chipFlow);
        ObservableAdapter adapter = new ObservableAdapter<>(source);
        ChipFlowCallback flowCallback = new ChipFlowCallback(chipFlow);
        AbstractResultHandler handler = new ObservableOperator<>(adapter, flowCallback).createWrapper(services.taskExecutor);
        // A new scheduler is made on each call, separate from the ones held by the flows.
        HandlerScheduler scheduler = new HandlerScheduler();
        // Mode and error handler are read from the operator before subscribing, so the observer uses
        // the operator's own settings.
        int mode = handler.retryCount;
        ErrorHandler errorHandler = handler.errorHandler;
        ResultListener3 listener = new ResultListener3(services, res);
        // The observer is handed to the wrapper here; every activate call builds a fresh chain and
        // observer rather than reusing an earlier one.
        handler.onResult(new RetryingSubscription.RetryObserver(handler, listener, scheduler, mode, errorHandler));
    }

    /**
     * Only records values: applicant id and alliance go into AuthInfoScreen, and PIN and password
     * into RetentionData. No flow is started, and each call overwrites the values from the
     * previous one.
     */
    public void startVerifyRetention(String applicantId, String applicantPin, String applicantPassword, String alliance) {
        ((KpiLogger) eventSink).logInfo("startVerify-Retention");
        ErrorMapper2 services = this.services;
        services.retentionConfigHolder.authInfo = new AuthInfoScreen(applicantId, alliance);
        services.retentionDataHolder.retentionData = new RetentionData(applicantPin, applicantPassword);
    }

    public void verifyFace(Activity activity) {
        ((KpiLogger) this.eventSink).logInfo("verifyFace");
        KpiLogger eventSink = (KpiLogger) this.eventSink;
        ChipEvent event = ErrorMapper.mapError(ScanEvent.EVENT_FACE_FUNCTION_INTERFACE_START, null);
        eventSink.logKpi(event);
        ((ChipResultBuilder) services.resultBuilder).reset();
        final Intent intent = new Intent(activity, FaceVerificationActivity.class);
        // Request code 400 is the value handleFaceVerificationResult checks, so the two must
        // change together.
        activity.startActivityForResult(intent, 400);
    }

    /**
     * verificationMethod and documentType must be non-null, because switching on a null enum
     * throws NullPointerException before the activity is launched.
     */
    public void verifyIdChip(DocumentKind documentType, VerificationStep verificationMethod, Activity activity) {
        ((KpiLogger) eventSink).logInfo("verifyIdChip");

        // Picks the KPI event from the method and document kind; for example, READ_FACE with
        // MY_NUMBER_CARD gives EVENT_CHIP_HE2_FUNCTION_INTERFACE_START_MY_NUMBER_CARD. Any pair
        // not listed leaves event null, so no KPI is logged, but the activity is still started.
        ScanEvent event = null;
        switch (verificationMethod) {
            case READ:
                switch (documentType) {
                    case RESIDENCE_CARD:
                        event = ScanEvent.EVENT_CHIP_TO2_FUNCTION_INTERFACE_START_RESIDENCE_CARD;
                        break;
                    case MY_NUMBER_CARD:
                        event = ScanEvent.EVENT_CHIP_TO2_FUNCTION_INTERFACE_START_MY_NUMBER_CARD;
                        break;
                    case DRIVER_LICENSE:
                        event = ScanEvent.EVENT_CHIP_TO2_FUNCTION_INTERFACE_START_DRIVER_LICENSE;
                        break;
                }
                break;
            case READ_FACE:
                switch (documentType) {
                    case RESIDENCE_CARD:
                        event = ScanEvent.EVENT_CHIP_HE2_FUNCTION_INTERFACE_START_RESIDENCE_CARD;
                        break;
                    case MY_NUMBER_CARD:
                        event = ScanEvent.EVENT_CHIP_HE2_FUNCTION_INTERFACE_START_MY_NUMBER_CARD;
                        break;
                    case DRIVER_LICENSE:
                        event = ScanEvent.EVENT_CHIP_HE2_FUNCTION_INTERFACE_START_DRIVER_LICENSE;
                        break;
                }
                break;
            case COMPLY_CHI:
                switch (documentType) {
                    case RESIDENCE_CARD:
                        event = ScanEvent.EVENT_CHIP_CH1_FUNCTION_INTERFACE_START_RESIDENCE_CARD;
                        break;
                    case MY_NUMBER_CARD:
                        event = ScanEvent.EVENT_CHIP_CH1_FUNCTION_INTERFACE_START_MY_NUMBER_CARD;
                        break;
                    case DRIVER_LICENSE:
                        event = ScanEvent.EVENT_CHIP_CH1_FUNCTION_INTERFACE_START_DRIVER_LICENSE;
                        break;
                }
                break;
            case COMPLY_TO:
                switch (documentType) {
                    case RESIDENCE_CARD:
                        event = ScanEvent.EVENT_CHIP_TO1_FUNCTION_INTERFACE_START_RESIDENCE_CARD;
                        break;
                    case MY_NUMBER_CARD:
                        event = ScanEvent.EVENT_CHIP_TO1_FUNCTION_INTERFACE_START_MY_NUMBER_CARD;
                        break;
                    case DRIVER_LICENSE:
                        event = ScanEvent.EVENT_CHIP_TO1_FUNCTION_INTERFACE_START_DRIVER_LICENSE;
                        break;
                }
                break;
            case COMPLY_HE:
                switch (documentType) {
                    case RESIDENCE_CARD:
                        event = ScanEvent.EVENT_CHIP_HE1_FUNCTION_INTERFACE_START_RESIDENCE_CARD;
                        break;
                    case MY_NUMBER_CARD:
                        event = ScanEvent.EVENT_CHIP_HE1_FUNCTION_INTERFACE_START_MY_NUMBER_CARD;
                        break;
                    case DRIVER_LICENSE:
                        event = ScanEvent.EVENT_CHIP_HE1_FUNCTION_INTERFACE_START_DRIVER_LICENSE;
                        break;
                }
                break;
        }

        if (event != null) {
            ((KpiLogger) eventSink).logKpi(ErrorMapper.mapError(event, null));
        }

        Intent intent = new Intent(activity, ChipVerificationActivity.class);
        // The extras carry the getValue codes of the two kinds, not their enum names or ordinals.
        intent.putExtra("liquid_document_type", documentType.getValue());
        intent.putExtra("verification_method", verificationMethod.getValue());
        // Request code 500 pairs with handleChipVerificationResult.
        activity.startActivityForResult(intent, 500);
    }

    /**
     * Does nothing for any other request code, so a host onActivityResult that also handles other
     * requests can call it unconditionally; the callback is then never invoked, and data is not
     * read in any case.
     */
    public void handleFaceVerificationResult(int requestCode, int resultCode, Intent data, ErrorCallback callback) {
        ((KpiLogger) eventSink).logInfo("handleFaceVerificationResult");
        ErrorMapper2 services = this.services;
        if (requestCode == 400) {
            // Any result code other than OK (-1) or canceled (0) is reported as an error
            if (resultCode != -1 && resultCode != 0) {
                ((KpiLogger) services.logger).logWarning("HandleFaceVerificationResultError", "");
                // SE90000 is the code both handlers use for an unexpected result code.
                callback.onError(new FaceVerificationResult(FaceResultStatus.ERROR, "SE90000", null, null));
            } else {
                // OK and canceled are treated alike: the outcome comes from the result builder
                // that verifyFace reset, so cancellation is not told apart here.
                callback.onError(((ChipResultBuilder) services.resultBuilder).build());
            }
        }
    }

    /**
     * Uses the same request-code gate as the face handler, with 500. On OK or canceled, fields are
     * copied from the shared ChipResultData and its enums are translated into the public result
     * types.
     */
    public void handleChipVerificationResult(int requestCode, int resultCode, Intent data, ResultCallback res) {
        ((KpiLogger) eventSink).logInfo("handleChipVerificationResult");
        ErrorMapper2 services = this.services;
        if (requestCode == 500) {
            // Any result code other than OK (-1) or canceled (0) is reported as an error
            if (resultCode != -1 && resultCode != 0) {
                ((KpiLogger) services.logger).logWarning("HandleChipVerificationResultError", "");
                // Error results use the five-argument constructor, with no detail, images or card
                // info.
                res.onResult(new ChipVerificationResult(ChipResultStatus.ERROR, "SE90000", null, null, null));
            } else {
                ChipResultData chipResult = (ChipResultData) services.chipResult;
                ChipResultStatus status = chipResult.status;
                String errorCode = chipResult.errorCode;
                Comparison detail = chipResult.detail;
                // Raw portrait and photo data go through the result's own decoder to become
                // bitmaps, while the name and address images are decoded as lists.
                Bitmap portrait = ((BitmapTransformer) chipResult.decoder).decode(chipResult.portraitData);
                Bitmap documentImage = chipResult.documentImage;
                // The middle image slot is always passed as null here.
                ChipImages images = new ChipImages(portrait, null, documentImage);

                // Maps the chip document type onto the public document kind by declaration order
                DocumentType2 chipDocumentType = chipResult.documentType;
                DocumentKind documentKind;
                // Ordinal 0 gives DRIVER_LICENSE, 1 gives MY_NUMBER_CARD and 2 gives
                // RESIDENCE_CARD, while a null type or any later constant gives null; reordering
                // the DocumentType2 constants silently changes this result.
                if (chipDocumentType != null) {
                    int ordinal = chipDocumentType.ordinal();
                    if (ordinal == 0) {
                        documentKind = DocumentKind.DRIVER_LICENSE;
                    } else if (ordinal == 1) {
                        documentKind = DocumentKind.MY_NUMBER_CARD;
                    } else if (ordinal == 2) {
                        documentKind = DocumentKind.RESIDENCE_CARD;
                    } else {
                        documentKind = null;
                    }
                } else {
                    documentKind = null;
                }

                Bitmap photo = ((BitmapTransformer) chipResult.decoder).decode(chipResult.photoData);
                String name = chipResult.name;
                String address = chipResult.address;
                List<Bitmap> nameImages = ((BitmapTransformer) chipResult.decoder).decodeAll(chipResult.nameImages);
                String birthDate = chipResult.birthDate;
                String expiryDate = chipResult.expiryDate;
                List<Bitmap> addressImages = ((BitmapTransformer) chipResult.decoder).decodeAll(chipResult.addressImages);
                String nationality = chipResult.nationality;
                String cardNumber = chipResult.cardNumber;

                Gender chipGender = chipResult.gender;
                GenderType gender;
                if (chipGender == null) {
                    gender = null;
                } else {
                    int ordinal = chipGender.ordinal();
                    // Ordinal 0 maps to MALE, 1 to FEMALE and any other constant to OTHERS, so
                    // unlike the other translations a non-null gender never yields null.
                    gender = ordinal != 0 ? ordinal != 1 ? GenderType.OTHERS : GenderType.FEMALE
                            : GenderType.MALE;
                }

                String issueDate = chipResult.issueDate;
                String residenceStatus = chipResult.residenceStatus;
                String permissionInfo = chipResult.permissionInfo;
                boolean verified = chipResult.verified;

                CertificateStatus certificateStatus = chipResult.certificateStatus;
                CertificateState certificateState;
                // Ordinals 0, 1 and 2 give NORMAL, UNDER_16 and NO_CERTIFICATE; a null status or
                // any later constant gives null.
                if (certificateStatus != null) {
                    int ordinal = certificateStatus.ordinal();
                    if (ordinal == 0) {
                        certificateState = CertificateState.NORMAL;
                    } else if (ordinal == 1) {
                        certificateState = CertificateState.UNDER_16;
                    } else if (ordinal == 2) {
                        certificateState = CertificateState.NO_CERTIFICATE;
                    } else {
                        certificateState = null;
                    }
                } else {
                    certificateState = null;
                }

                CardType cardType = chipResult.cardType;
                ResidenceCardKind residenceCardKind;
                // Ordinal 0 gives UNDETECTED, 1 gives RESIDENCE_CARD and 2 gives
                // SPECIAL_PERMANENT_RESIDENT_CERTIFICATE, and anything else gives null; this also
                // depends on the declaration order of CardType.
                if (cardType != null) {
                    int ordinal = cardType.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                residenceCardKind = null;
                            } else {
                                residenceCardKind = ResidenceCardKind.SPECIAL_PERMANENT_RESIDENT_CERTIFICATE;
                            }
                        } else {
                            residenceCardKind = ResidenceCardKind.RESIDENCE_CARD;
                        }
                    } else {
                        residenceCardKind = ResidenceCardKind.UNDETECTED;
                    }
                } else {
                    residenceCardKind = null;
                }

                // Argument order must follow the ChipCardInfo constructor. Many neighbouring
                // arguments are Strings, such as name, address, birthDate and expiryDate, so a
                // swap still compiles and puts data in the wrong field.
                ChipCardInfo cardInfo = new ChipCardInfo(documentKind, photo, name, address, nameImages, birthDate,
                        expiryDate, addressImages, nationality, cardNumber, gender, issueDate, residenceStatus,
                        permissionInfo, verified, certificateState, residenceCardKind);
                String message = chipResult.message;
                String description = chipResult.description;
                // Success uses the seven-argument constructor, which adds the message and
                // description carried by the chip result.
                res.onResult(new ChipVerificationResult(status, errorCode, detail, images, cardInfo, message, description));
            }
        }
    }
}
