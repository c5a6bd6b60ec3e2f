package app.document.capture;

public class ChipConfigHolder {
    /**
     * The card data read from the chip; null until ReadSuccessTask stores it.
     */
    public ResidenceCardHelperResult cardData;
}
