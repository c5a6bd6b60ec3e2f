/*
 * Root Java handle for native recognizer state that face and voice state extend. release deletes
 * only when owned and leaves the pointer at 0.
 */
package com.veldenia.smma;

public class RecognizerState {
  public transient boolean swigCMemOwn;
  public transient long swigCPtr;

  public RecognizerState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void release() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_RecognizerState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
