package app.document.capture;

public class ListenerHolder {
    public final ErrorListener2 listener;

    public ListenerHolder(ErrorListener2 listener) {
        this.listener = listener;
    }
}
