/*
 * The constructor takes two arguments and stores neither; the class has no other members.
 */
package app.document.capture;

public class ChipNavigator implements ModuleMarker {

    public ChipNavigator(TaskExecutor document, ResultListener2 detector) {
    }
}
