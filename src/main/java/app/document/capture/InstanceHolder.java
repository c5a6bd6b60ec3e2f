/*
 * Creates one shared ErrorListener2, a CapturedImageState, on the first getInstance call and
 * returns that same object afterwards.
 */
package app.document.capture;

public class InstanceHolder {

  public static ErrorListener2 instance;

  /**
   * @return 共有インスタンス（未生成の場合は生成する）
   */
  public static ErrorListener2 getInstance() {
    if (instance == null) {
      instance = new CapturedImageState();
    }
    return instance;
  }
}
