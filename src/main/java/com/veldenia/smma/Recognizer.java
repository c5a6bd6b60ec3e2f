/*
 * Root Java handle for native recognizers, holding the pointer and ownership flag that its
 * subclasses share. release deletes only when owned, then zeroes the pointer.
 */
package com.veldenia.smma;

public class Recognizer {
  public transient boolean swigCMemOwn;
  public transient long swigCPtr;

  public Recognizer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void release() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_Recognizer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
