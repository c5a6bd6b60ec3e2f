/*
 * Base Java handle for native data descriptors, holding the pointer and ownership flag that its
 * subclasses share. The no-argument constructor creates a new native descriptor that this handle
 * owns. release deletes it once and zeroes the pointer, and finalize calls release.
 */
package com.veldenia.smma;

public class DataDescriptor {
  public transient boolean swigCMemOwn;
  public transient long swigCPtr;

  public DataDescriptor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  // Native pointer of the descriptor, or 0 for null.
  public static long getCPtr(DataDescriptor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void release() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_DataDescriptor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

    @Override
  public void finalize() {
    release();
  }

  public DataDescriptor() {
    this(smmaJNI.new_DataDescriptor__SWIG_0(), true);
  }

}
