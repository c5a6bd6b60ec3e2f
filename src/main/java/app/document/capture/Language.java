package app.document.capture;

/**
 * Language keys of the terms-of-use content maps. fromCode takes Locale.getLanguage() and gives
 * null for a language without an entry (constants inferred: English is the fallback TermsPresenter
 * reads; Japanese is the app's own language).
 */
public enum Language {
    English("en"),
    Japanese("ja");

    public final String code;

    Language(String code) {
        this.code = code;
    }

    public static Language fromCode(String code) {
        for (Language language : values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return null;
    }
}
