package app.document.capture;

public class ProviderHolder {

	/**
	 * Set once in the constructor and never reassigned.
	 */
	public final KeyProvider provider;

	public ProviderHolder(KeyProvider provider) {
		this.provider = provider;
	}

}
