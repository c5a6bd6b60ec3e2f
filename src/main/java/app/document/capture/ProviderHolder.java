/*
 * Holder for a single CvHighEventSerializer, set once at construction.
 */
package app.document.capture;

public class ProviderHolder {

	public final CvHighEventSerializer provider;

	public ProviderHolder(CvHighEventSerializer provider) {
		this.provider = provider;
	}

}
