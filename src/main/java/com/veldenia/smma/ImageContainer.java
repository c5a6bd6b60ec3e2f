/*
 * Java handle on a native image container built on DataContainer; getImageDescriptor exposes its
 * descriptor. It keeps its own ownership flag, swigCMemOwn2. release deletes this object only when
 * that flag is set and then always runs the base release on the upcast pointer.
 */
package com.veldenia.smma;

public class ImageContainer extends DataContainer {
  public transient boolean swigCMemOwn2;
  public transient long swigCPtr4;

  public ImageContainer(long cPtr, boolean cMemoryOwn) {
    // The base wrapper always owns its upcast smart pointer; ownership of this one is tracked separately.
    super(smmaJNI.ImageContainer_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwn2 = cMemoryOwn;
    swigCPtr4 = cPtr;
  }

  @Override
  public synchronized void release() {
    if(swigCPtr4 != 0) {
      if(swigCMemOwn2) {
        swigCMemOwn2 = false;
        smmaJNI.delete_ImageContainer(swigCPtr4);
      }
      swigCPtr4 = 0;
    }
    super.release();
  }

  public ImageDescriptor getImageDescriptor() {
    // The returned descriptor does not own its native object.
    return new ImageDescriptor(smmaJNI.ImageContainer_getImageDescriptor(swigCPtr4, this), false);
  }

  @Override
  public void finalize() {
    release();
  }

}
