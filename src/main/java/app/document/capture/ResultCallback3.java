/*
 * Callback contract with one method that receives the Observer3 to continue with.
 */
package app.document.capture;

public interface ResultCallback3 {

  void onResult(Observer3 next);
}
