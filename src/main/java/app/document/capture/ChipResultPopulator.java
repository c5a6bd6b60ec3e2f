/*
 * Fills a CapturedImageState with a success status, a fixed message code and three bitmaps from
 * the fifth, sixth and seventh request buffers, then attaches a Comparison built from the chip's
 * scores. The Comparison is filled only when the chip info carries exactly two distinct side codes
 * from {1, 2}. Otherwise an empty Comparison(null, null) is set, so error is never left null.
 */
package app.document.capture;

import face.verification.result.detail.Comparison;
import face.verification.result.detail.Confidence;
import face.verification.result.detail.ConfidenceLevel;
import face.verification.result.detail.MatchResult;
import face.verification.result.detail.Quality;
import face.verification.result.image.ImageStatus;

public class ChipResultPopulator {
    public ErrorListener2 response;
    public ImageBuffers request;
    public ChipData chipData;

    public ChipResultPopulator(ErrorListener2 response, ImageBuffers request, ChipData chipData) {
        this.response = response;
        this.request = request;
        this.chipData = chipData;
    }

    public void populate() {
        CapturedImageState builder = (CapturedImageState) response;
        builder.state = ImageStatus.SUCCESS;
        builder.message = "SE00000";
        builder.fullImage = request.buffers.fifth.bitmap;
        builder.croppedImage = request.buffers.sixth.bitmap;
        builder.thumbnail = request.buffers.seventh.bitmap;

        // When handle is null, the empty Comparison is used.
        ChipInfo result = this.chipData.record.handle;
        Comparison error = null;

        if (result != null) {
            boolean validData = false;
            int[] values = result.sideCodes;

            // valid only for exactly two distinct values, each being 1 or 2
            if (values.length == 2) {
                int v1 = values[0];
                int v2 = values[1];

                // Example: {1, 2} and {2, 1} pass, while {1, 1}, {1, 3} or a three-element array
                // fail.
                validData = (v1 != v2 && (v1 == 1 || v1 == 2) && (v2 == 1 || v2 == 2));
            }

            if (validData) {
                // Confidence is graded from confidenceScore and Quality from matchScore, and each
                // keeps its raw score next to its level.
                error = new Comparison(
                        new Confidence(this.calculateConfidenceLevel(result.confidenceScore), result.confidenceScore),
                        new Quality(this.mapChipSimilarityLevel(result.matchScore), result.matchScore)
                );

            }
        }

        ((CapturedImageState) this.response).error = error != null ? error : new Comparison(null, null);
    }

    /**
     * A score of 388 or more gives HIGH, 332 to 387 gives MIDDLE and below 332 gives LOW; for
     * example, 350 gives MIDDLE.
     */
    private ConfidenceLevel calculateConfidenceLevel(int accuracy) {
        if (accuracy >= 388) {
            return ConfidenceLevel.HIGH;
        } else if (accuracy >= 332) {
            return ConfidenceLevel.MIDDLE;
        } else {
            return ConfidenceLevel.LOW;
        }
    }

    /**
     * This uses the same 388 cut-off, so 388 gives SAME and 387 gives NOT_EQUAL.
     */
    private MatchResult mapChipSimilarityLevel(int similarity) {
        if (similarity >= 388) {
            return MatchResult.SAME;
        } else {
            return MatchResult.NOT_EQUAL;
        }
    }
}
