/*
 * Bundles a session flow controller with six other collaborators given to the constructor, and
 * maps two enums to outputs by their ordinals. resolveCardType reads the document type from the
 * controller's state, and the static riskLevelName turns a Quality into a text label.
 */
package app.document.capture;

public class CardRequestContext implements StateListener2 {
    public SessionFlowController cardInfo;
    public FlowConfig readerConfig;
    public TimeoutConfig logger;
    public ProcessingStep cardStore;
    public CaptureTimer resultHandler;
    public ImageBuffers screenRouter;
    public final Observer2 executor;

    public CardRequestContext(SessionFlowController cardInfo, TimeoutConfig logger, FlowConfig readerConfig, CaptureTimer resultHandler, ImageBuffers screenRouter, ProcessingStep cardStore, Observer2 executor) {
        this.cardInfo = cardInfo;
        this.logger = logger;
        this.readerConfig = readerConfig;
        this.resultHandler = resultHandler;
        this.screenRouter = screenRouter;
        this.cardStore = cardStore;
        this.executor = executor;
    }

    /**
     * Ordinal 0 gives DRIVER_LICENSE, 1 gives MY_NUMBER_CARD and 3 gives DRIVING_HISTORY_CARD.
     * Ordinal 2, or any ordinal above 3, gives null, so callers must handle a missing code. The
     * controller's state and its document type must be non-null.
     */
    public final DocumentCode resolveCardType() {
        DocumentCode cardType;
        switch (this.cardInfo.state.documentType.ordinal()) {
            case 0:
                cardType = DocumentCode.DRIVER_LICENSE;
                break;
            case 1:
                cardType = DocumentCode.MY_NUMBER_CARD;
                break;
            case 3:
                cardType = DocumentCode.DRIVING_HISTORY_CARD;
                break;
            default:
                cardType = null;
                break;
        }
        return cardType;
    }

    /**
     * Uses no instance state. Ordinals 0, 1 and 2 give high, middle and low, and any other ordinal
     * gives null.
     */
    public static String riskLevelName(Quality quality) {
        switch (quality.ordinal()) {
            case 0:
                return "high";
            case 1:
                return "middle";
            case 2:
                return "low";
            default:
                return null;
        }
    }
}
