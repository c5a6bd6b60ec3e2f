/*
 * Describes the four input steps of the IC chip reader flow. Each constant carries the string id
 * of its title, the dialog-body id of its description and, for the residence card input only, the
 * first ResidenceCardField step. Every constant also builds its own table of Japanese era years,
 * from 明治元年 (1868) to 令和30年 (2048), which callers can index from 0 to eraCount(). Two static
 * InputFilter arrays belong to the enum as a whole rather than to any constant. They limit typed
 * text to capital letters and a maximum length.
 */
package app.chip;

import android.text.InputFilter;

import app.document.capture.BirthdayOption;
import app.document.capture.Era;
import app.res.DialogBodyIds;
import app.res.StringIds;

/**
 * ICチップリーダーの入力情報のenum
 */
public enum ChipInputType {
    // 生年月日
    CHIP_INPUT_BIRTHDAY(
            StringIds.chip_my_number_chip_input_birthday_title,
            DialogBodyIds.chip_dialog_body_my_number_input_birthday,
            null),

    // 有効年月日入力
    CHIP_INPUT_EXPIRE_DAY(
            StringIds.chip_my_number_chip_input_expire_title,
            DialogBodyIds.chip_dialog_body_my_number_input_expire_date,
            null),

    // セキュリティコードの入力
    CHIP_INPUT_SECURITY_CODE(
            StringIds.chip_my_number_chip_input_security_code_title,
            DialogBodyIds.chip_dialog_body_input_security_code,
            null),

    // 在留カードの入力
    CHIP_INPUT_RESIDENCE_CARD(
            StringIds.chip_residence_card_chip_input_prefix_text_title,
            DialogBodyIds.chip_dialog_body_input_residence_card_text,
            ResidenceCardField.RESIDENCE_CARD_PREFIX);

    /**
     * String resource id from StringIds for the input's title. For CHIP_INPUT_RESIDENCE_CARD it is
     * the same id as the title of ResidenceCardField.RESIDENCE_CARD_PREFIX, so this input and the
     * first residence card step show the same title.
     */
    public int titleResId;
    /**
     * Resource id for the dialog body text. Unlike the title, it comes from DialogBodyIds rather
     * than StringIds.
     */
    public int descriptionResId;
    /**
     * Null for the birthday, expiry date and security code inputs. Only CHIP_INPUT_RESIDENCE_CARD
     * sets it, to RESIDENCE_CARD_PREFIX, so code reading it must handle null for the other three
     * constants. All three fields are public and not final. Reassigning one changes it for every
     * user of that constant, because each constant exists once.
     */
    public ResidenceCardField residenceCardField;

    /**
     * Runs once per constant when the enum class is initialised. The eraEntries initializer has
     * already run when this body starts, and none of the three assignments depends on it.
     */
    ChipInputType(int titleId, int descId, ResidenceCardField field) {
        this.titleResId = titleId;
        this.descriptionResId = descId;
        // After this, residenceCardField is the only link from this enum into the residence card
        // steps. ResidenceCardField declares NUMBER, SUFFIX and END after PREFIX.
        this.residenceCardField = field;
    }

    /**
     * The entries are in chronological order. In each one the second argument equals the era year
     * in the label and the fourth is the Gregorian year, so the fourth is the era's first year
     * plus the era year minus one, e.g. 昭和45年: 1926 + 45 - 1 = 1970. Each 元年 shares its Gregorian
     * year with the last year of the previous era (1912, 1926, 1989, 2019). A lookup by Gregorian
     * year alone therefore finds two entries at each change. Eras hold 45, 15, 64, 31 and 30
     * entries, 185 in all.
     */
    public final BirthdayOption[] eraEntries = {
            // 明治
            new BirthdayOption("明治元年", 1, Era.MEIJI, 1868),
            new BirthdayOption("明治2年", 2, Era.MEIJI, 1869),
            new BirthdayOption("明治3年", 3, Era.MEIJI, 1870),
            new BirthdayOption("明治4年", 4, Era.MEIJI, 1871),
            new BirthdayOption("明治5年", 5, Era.MEIJI, 1872),
            new BirthdayOption("明治6年", 6, Era.MEIJI, 1873),
            new BirthdayOption("明治7年", 7, Era.MEIJI, 1874),
            new BirthdayOption("明治8年", 8, Era.MEIJI, 1875),
            new BirthdayOption("明治9年", 9, Era.MEIJI, 1876),
            new BirthdayOption("明治10年", 10, Era.MEIJI, 1877),
            new BirthdayOption("明治11年", 11, Era.MEIJI, 1878),
            new BirthdayOption("明治12年", 12, Era.MEIJI, 1879),
            new BirthdayOption("明治13年", 13, Era.MEIJI, 1880),
            new BirthdayOption("明治14年", 14, Era.MEIJI, 1881),
            new BirthdayOption("明治15年", 15, Era.MEIJI, 1882),
            new BirthdayOption("明治16年", 16, Era.MEIJI, 1883),
            new BirthdayOption("明治17年", 17, Era.MEIJI, 1884),
            new BirthdayOption("明治18年", 18, Era.MEIJI, 1885),
            new BirthdayOption("明治19年", 19, Era.MEIJI, 1886),
            new BirthdayOption("明治20年", 20, Era.MEIJI, 1887),
            new BirthdayOption("明治21年", 21, Era.MEIJI, 1888),
            new BirthdayOption("明治22年", 22, Era.MEIJI, 1889),
            new BirthdayOption("明治23年", 23, Era.MEIJI, 1890),
            new BirthdayOption("明治24年", 24, Era.MEIJI, 1891),
            new BirthdayOption("明治25年", 25, Era.MEIJI, 1892),
            new BirthdayOption("明治26年", 26, Era.MEIJI, 1893),
            new BirthdayOption("明治27年", 27, Era.MEIJI, 1894),
            new BirthdayOption("明治28年", 28, Era.MEIJI, 1895),
            new BirthdayOption("明治29年", 29, Era.MEIJI, 1896),
            new BirthdayOption("明治30年", 30, Era.MEIJI, 1897),
            new BirthdayOption("明治31年", 31, Era.MEIJI, 1898),
            new BirthdayOption("明治32年", 32, Era.MEIJI, 1899),
            new BirthdayOption("明治33年", 33, Era.MEIJI, 1900),
            new BirthdayOption("明治34年", 34, Era.MEIJI, 1901),
            new BirthdayOption("明治35年", 35, Era.MEIJI, 1902),
            new BirthdayOption("明治36年", 36, Era.MEIJI, 1903),
            new BirthdayOption("明治37年", 37, Era.MEIJI, 1904),
            new BirthdayOption("明治38年", 38, Era.MEIJI, 1905),
            new BirthdayOption("明治39年", 39, Era.MEIJI, 1906),
            new BirthdayOption("明治40年", 40, Era.MEIJI, 1907),
            new BirthdayOption("明治41年", 41, Era.MEIJI, 1908),
            new BirthdayOption("明治42年", 42, Era.MEIJI, 1909),
            new BirthdayOption("明治43年", 43, Era.MEIJI, 1910),
            new BirthdayOption("明治44年", 44, Era.MEIJI, 1911),
            new BirthdayOption("明治45年", 45, Era.MEIJI, 1912),

            // 大正
            new BirthdayOption("大正元年", 1, Era.TAISHO, 1912),
            new BirthdayOption("大正2年", 2, Era.TAISHO, 1913),
            new BirthdayOption("大正3年", 3, Era.TAISHO, 1914),
            new BirthdayOption("大正4年", 4, Era.TAISHO, 1915),
            new BirthdayOption("大正5年", 5, Era.TAISHO, 1916),
            new BirthdayOption("大正6年", 6, Era.TAISHO, 1917),
            new BirthdayOption("大正7年", 7, Era.TAISHO, 1918),
            new BirthdayOption("大正8年", 8, Era.TAISHO, 1919),
            new BirthdayOption("大正9年", 9, Era.TAISHO, 1920),
            new BirthdayOption("大正10年", 10, Era.TAISHO, 1921),
            new BirthdayOption("大正11年", 11, Era.TAISHO, 1922),
            new BirthdayOption("大正12年", 12, Era.TAISHO, 1923),
            new BirthdayOption("大正13年", 13, Era.TAISHO, 1924),
            new BirthdayOption("大正14年", 14, Era.TAISHO, 1925),
            new BirthdayOption("大正15年", 15, Era.TAISHO, 1926),

            // 昭和
            new BirthdayOption("昭和元年", 1, Era.SHOWA, 1926),
            new BirthdayOption("昭和2年", 2, Era.SHOWA, 1927),
            new BirthdayOption("昭和3年", 3, Era.SHOWA, 1928),
            new BirthdayOption("昭和4年", 4, Era.SHOWA, 1929),
            new BirthdayOption("昭和5年", 5, Era.SHOWA, 1930),
            new BirthdayOption("昭和6年", 6, Era.SHOWA, 1931),
            new BirthdayOption("昭和7年", 7, Era.SHOWA, 1932),
            new BirthdayOption("昭和8年", 8, Era.SHOWA, 1933),
            new BirthdayOption("昭和9年", 9, Era.SHOWA, 1934),
            new BirthdayOption("昭和10年", 10, Era.SHOWA, 1935),
            new BirthdayOption("昭和11年", 11, Era.SHOWA, 1936),
            new BirthdayOption("昭和12年", 12, Era.SHOWA, 1937),
            new BirthdayOption("昭和13年", 13, Era.SHOWA, 1938),
            new BirthdayOption("昭和14年", 14, Era.SHOWA, 1939),
            new BirthdayOption("昭和15年", 15, Era.SHOWA, 1940),
            new BirthdayOption("昭和16年", 16, Era.SHOWA, 1941),
            new BirthdayOption("昭和17年", 17, Era.SHOWA, 1942),
            new BirthdayOption("昭和18年", 18, Era.SHOWA, 1943),
            new BirthdayOption("昭和19年", 19, Era.SHOWA, 1944),
            new BirthdayOption("昭和20年", 20, Era.SHOWA, 1945),
            new BirthdayOption("昭和21年", 21, Era.SHOWA, 1946),
            new BirthdayOption("昭和22年", 22, Era.SHOWA, 1947),
            new BirthdayOption("昭和23年", 23, Era.SHOWA, 1948),
            new BirthdayOption("昭和24年", 24, Era.SHOWA, 1949),
            new BirthdayOption("昭和25年", 25, Era.SHOWA, 1950),
            new BirthdayOption("昭和26年", 26, Era.SHOWA, 1951),
            new BirthdayOption("昭和27年", 27, Era.SHOWA, 1952),
            new BirthdayOption("昭和28年", 28, Era.SHOWA, 1953),
            new BirthdayOption("昭和29年", 29, Era.SHOWA, 1954),
            new BirthdayOption("昭和30年", 30, Era.SHOWA, 1955),
            new BirthdayOption("昭和31年", 31, Era.SHOWA, 1956),
            new BirthdayOption("昭和32年", 32, Era.SHOWA, 1957),
            new BirthdayOption("昭和33年", 33, Era.SHOWA, 1958),
            new BirthdayOption("昭和34年", 34, Era.SHOWA, 1959),
            new BirthdayOption("昭和35年", 35, Era.SHOWA, 1960),
            new BirthdayOption("昭和36年", 36, Era.SHOWA, 1961),
            new BirthdayOption("昭和37年", 37, Era.SHOWA, 1962),
            new BirthdayOption("昭和38年", 38, Era.SHOWA, 1963),
            new BirthdayOption("昭和39年", 39, Era.SHOWA, 1964),
            new BirthdayOption("昭和40年", 40, Era.SHOWA, 1965),
            new BirthdayOption("昭和41年", 41, Era.SHOWA, 1966),
            new BirthdayOption("昭和42年", 42, Era.SHOWA, 1967),
            new BirthdayOption("昭和43年", 43, Era.SHOWA, 1968),
            new BirthdayOption("昭和44年", 44, Era.SHOWA, 1969),
            new BirthdayOption("昭和45年", 45, Era.SHOWA, 1970),
            new BirthdayOption("昭和46年", 46, Era.SHOWA, 1971),
            new BirthdayOption("昭和47年", 47, Era.SHOWA, 1972),
            new BirthdayOption("昭和48年", 48, Era.SHOWA, 1973),
            new BirthdayOption("昭和49年", 49, Era.SHOWA, 1974),
            new BirthdayOption("昭和50年", 50, Era.SHOWA, 1975),
            new BirthdayOption("昭和51年", 51, Era.SHOWA, 1976),
            new BirthdayOption("昭和52年", 52, Era.SHOWA, 1977),
            new BirthdayOption("昭和53年", 53, Era.SHOWA, 1978),
            new BirthdayOption("昭和54年", 54, Era.SHOWA, 1979),
            new BirthdayOption("昭和55年", 55, Era.SHOWA, 1980),
            new BirthdayOption("昭和56年", 56, Era.SHOWA, 1981),
            new BirthdayOption("昭和57年", 57, Era.SHOWA, 1982),
            new BirthdayOption("昭和58年", 58, Era.SHOWA, 1983),
            new BirthdayOption("昭和59年", 59, Era.SHOWA, 1984),
            new BirthdayOption("昭和60年", 60, Era.SHOWA, 1985),
            new BirthdayOption("昭和61年", 61, Era.SHOWA, 1986),
            new BirthdayOption("昭和62年", 62, Era.SHOWA, 1987),
            new BirthdayOption("昭和63年", 63, Era.SHOWA, 1988),
            new BirthdayOption("昭和64年", 64, Era.SHOWA, 1989),

            // 平成
            new BirthdayOption("平成元年", 1, Era.HEISEI, 1989),
            new BirthdayOption("平成2年", 2, Era.HEISEI, 1990),
            new BirthdayOption("平成3年", 3, Era.HEISEI, 1991),
            new BirthdayOption("平成4年", 4, Era.HEISEI, 1992),
            new BirthdayOption("平成5年", 5, Era.HEISEI, 1993),
            new BirthdayOption("平成6年", 6, Era.HEISEI, 1994),
            new BirthdayOption("平成7年", 7, Era.HEISEI, 1995),
            new BirthdayOption("平成8年", 8, Era.HEISEI, 1996),
            new BirthdayOption("平成9年", 9, Era.HEISEI, 1997),
            new BirthdayOption("平成10年", 10, Era.HEISEI, 1998),
            new BirthdayOption("平成11年", 11, Era.HEISEI, 1999),
            new BirthdayOption("平成12年", 12, Era.HEISEI, 2000),
            new BirthdayOption("平成13年", 13, Era.HEISEI, 2001),
            new BirthdayOption("平成14年", 14, Era.HEISEI, 2002),
            new BirthdayOption("平成15年", 15, Era.HEISEI, 2003),
            new BirthdayOption("平成16年", 16, Era.HEISEI, 2004),
            new BirthdayOption("平成17年", 17, Era.HEISEI, 2005),
            new BirthdayOption("平成18年", 18, Era.HEISEI, 2006),
            new BirthdayOption("平成19年", 19, Era.HEISEI, 2007),
            new BirthdayOption("平成20年", 20, Era.HEISEI, 2008),
            new BirthdayOption("平成21年", 21, Era.HEISEI, 2009),
            new BirthdayOption("平成22年", 22, Era.HEISEI, 2010),
            new BirthdayOption("平成23年", 23, Era.HEISEI, 2011),
            new BirthdayOption("平成24年", 24, Era.HEISEI, 2012),
            new BirthdayOption("平成25年", 25, Era.HEISEI, 2013),
            new BirthdayOption("平成26年", 26, Era.HEISEI, 2014),
            new BirthdayOption("平成27年", 27, Era.HEISEI, 2015),
            new BirthdayOption("平成28年", 28, Era.HEISEI, 2016),
            new BirthdayOption("平成29年", 29, Era.HEISEI, 2017),
            new BirthdayOption("平成30年", 30, Era.HEISEI, 2018),
            new BirthdayOption("平成31年", 31, Era.HEISEI, 2019),

            // 令和
            new BirthdayOption("令和元年", 1, Era.REIWA, 2019),
            new BirthdayOption("令和2年", 2, Era.REIWA, 2020),
            new BirthdayOption("令和3年", 3, Era.REIWA, 2021),
            new BirthdayOption("令和4年", 4, Era.REIWA, 2022),
            new BirthdayOption("令和5年", 5, Era.REIWA, 2023),
            new BirthdayOption("令和6年", 6, Era.REIWA, 2024),
            new BirthdayOption("令和7年", 7, Era.REIWA, 2025),
            new BirthdayOption("令和8年", 8, Era.REIWA, 2026),
            new BirthdayOption("令和9年", 9, Era.REIWA, 2027),
            new BirthdayOption("令和10年", 10, Era.REIWA, 2028),
            new BirthdayOption("令和11年", 11, Era.REIWA, 2029),
            new BirthdayOption("令和12年", 12, Era.REIWA, 2030),
            new BirthdayOption("令和13年", 13, Era.REIWA, 2031),
            new BirthdayOption("令和14年", 14, Era.REIWA, 2032),
            new BirthdayOption("令和15年", 15, Era.REIWA, 2033),
            new BirthdayOption("令和16年", 16, Era.REIWA, 2034),
            new BirthdayOption("令和17年", 17, Era.REIWA, 2035),
            new BirthdayOption("令和18年", 18, Era.REIWA, 2036),
            new BirthdayOption("令和19年", 19, Era.REIWA, 2037),
            new BirthdayOption("令和20年", 20, Era.REIWA, 2038),
            new BirthdayOption("令和21年", 21, Era.REIWA, 2039),
            new BirthdayOption("令和22年", 22, Era.REIWA, 2040),
            new BirthdayOption("令和23年", 23, Era.REIWA, 2041),
            new BirthdayOption("令和24年", 24, Era.REIWA, 2042),
            new BirthdayOption("令和25年", 25, Era.REIWA, 2043),
            new BirthdayOption("令和26年", 26, Era.REIWA, 2044),
            new BirthdayOption("令和27年", 27, Era.REIWA, 2045),
            new BirthdayOption("令和28年", 28, Era.REIWA, 2046),
            new BirthdayOption("令和29年", 29, Era.REIWA, 2047),
            new BirthdayOption("令和30年", 30, Era.REIWA, 2048)
    };

    /**
     * 年の選択肢の最後のインデックスを返す
     *
     * @return 要素数 - 1
     */
    public int eraCount() {
        // With 185 entries this returns 184, the index of 令和30年, so it is an inclusive upper bound
        // and not a size. Callers that need the number of entries should read eraEntries.length.
        // Because eraEntries is an instance field that is final only as a reference, its elements
        // can still be replaced, and each constant holds a separate array.
        return eraEntries.length - 1;
    }

    /**
     * Android applies the filters in array order. AllCaps first turns typed lowercase letters into
     * capitals, then LengthFilter(2) drops characters beyond the second, e.g. typing "ab" and then
     * "c" leaves "AB". Digits and symbols pass AllCaps unchanged, so they still count toward the
     * length of 2. The field is static and not final, so one array is shared by all four
     * constants, and reassigning it affects every later reader.
     */
    public static InputFilter[] chipFilters = new InputFilter[]{
            new InputFilter.AllCaps(),
            new InputFilter.LengthFilter(2)
    };

    /** JPKI signature PIN (6 to 16 capital letters and digits): typed letters become capitals, at most 16. */
    public static InputFilter[] pinInputFilters = new InputFilter[]{
            new InputFilter.AllCaps(),
            new InputFilter.LengthFilter(16)
    };
}
