/*
 * Mutable screen measurements for capture. The index with the start and end rectangles becomes a
 * Segment, and the card frame with the preview width becomes a PreviewFrame. previewHeight and
 * headerBottom are only stored here.
 */
package app.document.capture;

public class SegmentSelection {

  public int index;
  public IntRect startPoint;
  public IntRect endPoint;
  public int previewHeight;
  public int headerBottom;

  public Segment toSegment() {
    return new Segment(startPoint, endPoint, index);
  }

  public void setEnd(int startX, int startY, int endX, int endY) {
    this.endPoint = new IntRect(startX, startY, endX, endY);
  }

  public void setStart(int startX, int startY, int endX, int endY) {
    this.startPoint = new IntRect(startX, startY, endX, endY);
  }

  /** The passport frame on screen and the preview width it is measured against. */
  public IntRect cardFrame;
  public int previewWidth;

  /**
   * Converts edges into a size. For example, left 10, top 20, right 110, bottom 80 gives
   * IntRect(10, 20, 100, 60).
   */
  public void setCardFrame(int left, int top, int right, int bottom) {
    this.cardFrame = new IntRect(left, top, right - left, bottom - top);
  }

  public PreviewFrame size() {
    return new PreviewFrame(previewWidth, cardFrame);
  }

  /**
   * Takes width and height as given, so it matches setCardFrame only when right equals left plus
   * width and bottom equals top plus height.
   */
  public void setCardRect(int left, int top, int width, int height) {
    this.cardFrame = new IntRect(left, top, width, height);
  }
}
