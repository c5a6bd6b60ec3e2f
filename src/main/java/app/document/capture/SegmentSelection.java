package app.document.capture;

public class SegmentSelection {

  public int index;
  public Region startPoint;
  public Region endPoint;

  public Segment toSegment() {
    return new Segment(startPoint, endPoint, index);
  }

  public void setEnd(int startX, int startY, int endX, int endY) {
    this.endPoint = new Region(startX, startY, endX, endY);
  }

  public void setStart(int startX, int startY, int endX, int endY) {
    this.startPoint = new Region(startX, startY, endX, endY);
  }
}
