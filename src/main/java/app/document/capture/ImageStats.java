package app.document.capture;

import java.util.ArrayDeque;

/**
 * Measures of a grey image used to grade a card photo.
 */
public class ImageStats {
    /**
     * Grey levels at or above this count as a highlight.
     */
    public static final int HIGHLIGHT_LEVEL = 250;

    /**
     * Mean grey level as a fraction of white; low values mean a dark image.
     */
    public static double darkRatio(ByteGrayArray image) {
        long sum = 0;
        for (int value : image.gray) {
            sum += value;
        }
        return image.gray.length == 0 ? 0.0 : sum / (255.0 * image.gray.length);
    }

    /**
     * Fraction of pixels that are highlights.
     */
    public static double highlightRatio(ByteGrayArray image) {
        int count = 0;
        for (int value : image.gray) {
            if (value >= HIGHLIGHT_LEVEL) {
                count++;
            }
        }
        return image.gray.length == 0 ? 0.0 : (double) count / image.gray.length;
    }

    /**
     * Variance of the 4-neighbour Laplacian; sharp images score high.
     */
    public static double blurScore(ByteGrayArray image) {
        int w = image.width;
        int h = image.height;
        if (w < 3 || h < 3) {
            return 0.0;
        }
        double sum = 0;
        double sumSquares = 0;
        int n = 0;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int lap = image.gray[i - 1] + image.gray[i + 1] + image.gray[i - w] + image.gray[i + w] - 4 * image.gray[i];
                sum += lap;
                sumSquares += (double) lap * lap;
                n++;
            }
        }
        double mean = sum / n;
        return sumSquares / n - mean * mean;
    }

    /**
     * Highlight spots as 4-connected regions: first is the largest spot's share of the image,
     * second the number of spots, both as Double.
     */
    public static ObjectPair spots(ByteGrayArray image) {
        int w = image.width;
        int h = image.height;
        boolean[] seen = new boolean[image.gray.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        int largest = 0;
        int count = 0;
        for (int start = 0; start < image.gray.length; start++) {
            if (seen[start] || image.gray[start] < HIGHLIGHT_LEVEL) {
                continue;
            }
            count++;
            int size = 0;
            seen[start] = true;
            queue.add(start);
            while (!queue.isEmpty()) {
                int i = queue.poll();
                size++;
                int x = i % w;
                int y = i / w;
                int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
                for (int j : next) {
                    if (j >= 0 && !seen[j] && image.gray[j] >= HIGHLIGHT_LEVEL) {
                        seen[j] = true;
                        queue.add(j);
                    }
                }
            }
            largest = Math.max(largest, size);
        }
        double share = image.gray.length == 0 ? 0.0 : (double) largest / image.gray.length;
        return new ObjectPair(Double.valueOf(share), Double.valueOf(count));
    }
}
