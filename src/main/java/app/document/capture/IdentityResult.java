package app.document.capture;

/**
 * Answer of an IC data call: the still encrypted personal fields (null when the body is empty or
 * the call failed), the error body, the HTTP status and the raw body.
 */
public class IdentityResult {
    public final Profile personalInfo;
    public final ApiError resultCode;
    public final int statusCode;
    public final String message;

    public IdentityResult(Profile personalInfo, ApiError resultCode, int statusCode, String message) {
        this.personalInfo = personalInfo;
        this.resultCode = resultCode;
        this.statusCode = statusCode;
        this.message = message;
    }

    /**
     * Personal fields as the server sends them, each Base64 AES ciphertext or null. The parser
     * fills no phone or nationality, so those stay null.
     */
    public static class Profile {
        public final String name;
        public final String nameKana;
        public final String birthday;
        public final String address;
        public final String expireDate;
        public final String gender;
        public final String postalCode;
        public String phone;
        public String nationality;

        public Profile(String name, String nameKana, String birthday, String address, String expireDate,
                       String gender, String postalCode) {
            this.name = name;
            this.nameKana = nameKana;
            this.birthday = birthday;
            this.address = address;
            this.expireDate = expireDate;
            this.gender = gender;
            this.postalCode = postalCode;
        }
    }
}
