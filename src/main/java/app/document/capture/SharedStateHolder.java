/*
 * Creates one shared ChipData on the first getInstance call and returns that same object
 * afterwards.
 */
package app.document.capture;

public class SharedStateHolder {
	public static ChipData instance;
	public static ChipData getInstance(){
		return instance == null? instance = new ChipData() : instance;
	}
}
