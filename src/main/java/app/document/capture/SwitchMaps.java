package app.document.capture;

/**
 * Empty class with no fields, constructors or methods declared.
 */
public class SwitchMaps {
}
