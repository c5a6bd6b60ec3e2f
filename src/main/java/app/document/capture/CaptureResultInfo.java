/*
 * Carries the text fields of a captured document, copied once from a Builder through its static
 * accessors. The Builder constructor sets only title, document, expiryDate and address; number,
 * issuedDate and name are read from the builder's data, dataJson and category fields, so they are
 * null unless those fields are assigned before the info is built.
 */
package app.document.capture;

/**
 * document info.
 */
public class CaptureResultInfo {
    public String title;
    public LogLevel document;
    public String number;
    public String issuedDate;
    public String expiryDate;
    public String address;
    public String name;

    /**
     * constructor.
     */
    public CaptureResultInfo(Builder builder) {
        // All seven fields are public and stay mutable after construction.
        this.title = Builder.titleOf(builder);
        this.document = Builder.documentOf(builder);
        // Each value is copied at construction; later changes to the builder's fields don't reach
        // this object.
        this.number = Builder.numberOf(builder);
        this.issuedDate = Builder.issuedDateOf(builder);
        this.expiryDate = Builder.expiryDateOf(builder);
        this.address = Builder.addressOf(builder);
        this.name = Builder.nameOf(builder);
    }

    /**
     * builder.
     */
    public static class Builder {
        public String data;
        public String dataJson;
        public String category;
        public String title;
        public LogLevel document;
        public String expiryDate;
        public String address;

        /**
         * constructor.
         */
        public Builder(String title, LogLevel document, String expiryDate, String address) {
            // data, dataJson and category are not set here; they stay null unless assigned through
            // the builder's public fields.
            this.title = title;
            this.document = document;
            this.expiryDate = expiryDate;
            this.address = address;
        }

        /**
         * title.
         */
        public static String titleOf(Builder b) {
            return b.title;
        }

        /**
         * document.
         */
        public static LogLevel documentOf(Builder b) {
            return b.document;
        }

        /**
         * number.
         */
        public static String numberOf(Builder b) {
            // Reads data; the builder has no field named number.
            return b.data;
        }

        /**
         * issued date.
         */
        public static String issuedDateOf(Builder b) {
            // Reads dataJson for the issued date.
            return b.dataJson;
        }

        /**
         * expiry date.
         */
        public static String expiryDateOf(Builder b) {
            return b.expiryDate;
        }

        /**
         * address.
         */
        public static String addressOf(Builder b) {
            return b.address;
        }

        /**
         * name.
         */
        public static String nameOf(Builder b) {
            // Reads category for the name.
            return b.category;
        }
    }
}
