package app.document.capture;

/**
 * One entry of the birth year picker: its label, the year within the era, the era and the
 * Western year.
 */
public class BirthdayOption {
    public final String label;
    public final int jyear;
    public final Era era;
    public final int year;

    public BirthdayOption(String label, int jyear, Era era, int year) {
        this.label = label;
        this.jyear = jyear;
        this.era = era;
        this.year = year;
    }
}
