package app.document.capture;

/**
 * Type of the ServiceHolder.instance slot. Nothing in the tree reads or assigns that slot, so no
 * member of it is known and none is declared.
 */
public class SharedService {
}
