package app.document.capture;

public class InstanceHolder {

  public static ImageState instance;

  /**
   * @return 共有インスタンス（未生成の場合は生成する）
   */
  public static ImageState getInstance() {
    // Creates a CapturedImageState on first call; later calls return that same object until the
    // public field is reassigned.
    if (instance == null) {
      instance = new CapturedImageState();
    }
    return instance;
  }
}
