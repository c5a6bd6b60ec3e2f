package app.apdu.codec;

/**
 * Hex text of the TLV tags in each card file, in the order the files hold them; TlvParser stops at
 * the first tag that is not in its list.
 */
public final class TagLists {
    /** Residence card: front image, then face image (encodeFieldPair writes them back as TLVs). */
    public static final String[] PAIR_TAGS = {"D0", "D1"};

    // Residence card files, by the reader's names.
    public static final String[] file0BTags = {"C0"};
    public static final String[] file0ATags = {"C1"};
    public static final String[] file0HTags = {"D0"};
    public static final String[] file0ITags = {"D1"};
    public static final String[] file0JTags = {"D2", "D3", "D4"};
    public static final String[] file0KTags = {"D5"};
    public static final String[] file0LTags = {"D6"};
    public static final String[] file04BTags = {"D7"};
    public static final String[] file0NTags = {"DA", "DB"};

    // Driver license: common data, external characters, entries, changes and signature.
    public static final String[] SIGNATURE_INFO_TAGS = {"45", "46", "47"};
    public static final String[] RECORD_TAGS = {"F1", "F2", "F3", "F4", "F5", "F6", "F7", "FA"};
    public static final String[] RECORD_KEYS = FilterTags.tags;
    public static final String[] EXTRA_RECORD_FILE_TAGS = {"A0", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "FA"};
    public static final String[] EXTRA_RECORD_TAGS = RECORD_TAGS;
    public static final String[] EXTRA_RECORD_KEYS = FilterTags.tags;
    public static final String[] FILE_SET_LIST1_TAGS = {"1C", "1D", "1E", "1F"};
    public static final String[] FILE_SET_LIST2_TAGS = {"22", "23", "24", "25", "26", "27", "28", "29", "2A", "2B",
            "2C", "2D", "2E", "2F", "30", "31", "32", "33"};
    public static final String[] FILE_SET_TAGS = {"11", "12", "13", "14", "15", "16", "17", "18", "19", "1A", "1B",
            "1C", "1D", "1E", "1F", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "2A", "2B", "2C", "2D",
            "2E", "2F", "30", "31", "32", "33"};
    public static final String[] COMMON_DATA_TAGS = {"41"};
    public static final String[] PDATA_B1_TAGS = {"51"};
    public static final String[] PDATA_B2_TAGS = {"52"};
    public static final String[] PDATA_B3_TAGS = {"53"};
    public static final String[] PDATA_B4_TAGS = {"54"};
    public static final String[] PDATA_B5_TAGS = {"55"};
    public static final String[] PDATA_B6_TAGS = {"56"};
    public static final String[] PDATA_B7_TAGS = {"57"};
    public static final String[] PDATA_B8_TAGS = {"58"};
    public static final String[] DATA_GROUP_FILE_TAGS = {"50", "51", "52", "53", "54", "55", "56", "57", "58"};
    public static final String[] RECORD_LIST_TAGS = {"AB"};
    public static final String[] RECORD_LIST_FILE_TAGS = {"AA", "AB"};
    public static final String[] KEY_INFO_TAGS = {"B1", "B2", "B3", "B4", "B5", "B6"};
    public static final String[] SIGNED_DATA_TAGS = {"5F40"};

    // My number card: front of the card (card info AP), then the input support AP files.
    public static final String[] MY_NUMBER_FRONT_TAGS = {"21", "22", "23", "24", "25", "26", "27", "28", "29"};
    public static final String[] MY_NUMBER_BASIC_TAGS = {"21", "22", "23", "24", "25"};
}
