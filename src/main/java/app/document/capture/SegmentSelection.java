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
}
