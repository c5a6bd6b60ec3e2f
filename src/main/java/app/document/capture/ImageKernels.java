/*
 * Holds a 3x3 Laplacian kernel: center -4, edge neighbors 1, corners 0.
 */
package app.document.capture;

public class ImageKernels {

    public static final short[][] laplacianKernel = {{0, 1, 0}, {1, -4, 1}, {0, 1, 0}};
}
