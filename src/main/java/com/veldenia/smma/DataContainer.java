/*
 * Java handle on a native data container; getData returns its contents as a byte array. release
 * deletes the native object only when owned, then zeroes the pointer so repeat calls do nothing.
 */
package com.veldenia.smma;

public class DataContainer {
  public transient boolean swigCMemOwn;
  public transient long swigCPtr;

  public DataContainer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void release() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_DataContainer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public byte[] getData() {
    return smmaJNI.DataContainer_getData(swigCPtr, this);
  }

  @Override
  public void finalize() {
    release();
  }

}
