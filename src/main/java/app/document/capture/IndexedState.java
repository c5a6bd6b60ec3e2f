/*
 * Pairs a name-value state with an integer index; both fields are mutable.
 */
package app.document.capture;

public class IndexedState {
    public NameValuePair state;
    public int index;

    public IndexedState(NameValuePair state, int index) {
        this.state = state;
        this.index = index;
    }
}
