package app.document.capture;

/**
 * The asset readers of one application, built once by ServiceLocator4.
 */
public class AssetServiceLocator implements ServiceProvider {
    public AssetFileReader fileReader;
    public AssetConfigReader configReader;
}
