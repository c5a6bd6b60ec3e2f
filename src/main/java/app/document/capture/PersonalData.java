/*
 * Carries the personal fields of one record as final values; the single constructor stores each
 * argument as given, with no checks or conversion.
 */
package app.document.capture;

/**
 * Personal fields of an IC data answer after decryption; any field may be null.
 */
public class PersonalData {
    public final String name;
    public final String birthday;
    public final String address;
    public final String postalCode;
    public final String phone;
    /**
     * Gender is the only field typed as an enum; every other field stays a raw string.
     */
    public final Gender gender;
    public final String nationality;

    public PersonalData(String name, String birthday, String address, String postalCode, String phone,
                        Gender gender, String nationality) {
        this.name = name;
        this.birthday = birthday;
        this.address = address;
        this.postalCode = postalCode;
        this.phone = phone;
        this.gender = gender;
        this.nationality = nationality;
    }
}
