/*
 * Java handle on a native image descriptor, layered over DataDescriptor. The two public
 * constructors each create an owned native descriptor, either a default one or one built from
 * columns, rows, component size, a float flag and a component count. getCols and getRows read the
 * size back. release deletes through swigCPtr5 when owned; the base release then sees the cleared
 * flag and only zeroes its own pointer.
 */
package com.veldenia.smma;

public class ImageDescriptor extends DataDescriptor {
  public transient long swigCPtr5;

  public ImageDescriptor(long cPtr, boolean cMemoryOwn) {
    super(smmaJNI.ImageDescriptor_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr5 = cPtr;
  }

  @Override
  public synchronized void release() {
    if(swigCPtr5 != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_ImageDescriptor(swigCPtr5);
      }
      swigCPtr5 = 0;
    }
    super.release();
  }

  public int getCols() {
    return smmaJNI.ImageDescriptor_getCols(swigCPtr5, this);
  }

  public int getRows() {
    return smmaJNI.ImageDescriptor_getRows(swigCPtr5, this);
  }

    @Override
  public void finalize() {
    release();
  }

  public ImageDescriptor() {
    this(smmaJNI.new_ImageDescriptor__SWIG_0(), true);
  }

  public ImageDescriptor(int cols, int rows, int componentSize, boolean isFloat, int nComponents) {
    this(smmaJNI.new_ImageDescriptor__SWIG_1(cols, rows, componentSize, isFloat, nComponents), true);
  }

}
