/*
 * Judges whether a head pose fits a capture mode. PoseBounds.isWithinBounds first loads the mode's
 * yaw, pitch and roll limits into its fields. It then builds a rotation matrix from the two 3D
 * vectors held in vectors and reduces it to yaw, pitch and roll in radians. Each angle is tested
 * against its limit. The bound fields are overwritten on every call, so they always describe the
 * last mode checked.
 */
package app.document.capture;

/**
 * Checks whether a head pose lies within the bounds of a capture mode.
 */
public interface HeadPose {
    /**
     * The capture mode: base, muscle or flash.
     */
    enum CaptureMode { base, muscle, flash }

    /**
     * Holds bounding values for head pose detection and calculates if vectors are within range.
     */
    class PoseBounds {
        public final float[]      vectors;
        public final float[]      angles;
        public final float[][]    rotationMatrices;
        /**
         * Limits are in radians and set by setBounds: yaw and roll are limits on magnitude, while
         * pitch has separate upper and lower limits.
         */
        public float yawBound;
        public float pitchBoundMax;
        public float pitchBoundMin;
        public float rollBound;

        public PoseBounds(float[] vectors, float[] angles, float[][] rotationMatrices) {
            this.vectors = vectors;
            this.angles = angles;
            this.rotationMatrices = rotationMatrices;
        }

        public final void setBounds(float yawBound, float pitchBoundMax, float pitchBoundMin, float rollBound) {
            this.yawBound = yawBound;
            this.pitchBoundMax = pitchBoundMax;
            this.pitchBoundMin = pitchBoundMin;
            this.rollBound = rollBound;
        }

        /**
         * Calculates if the face vectors are within the allowed angles for the capture mode.
         *
         * @param captureMode The mode (base, muscle, flash)
         * @return true if the pose is correct
         */
        public boolean isWithinBounds(CaptureMode captureMode) {
            // All modes share yaw 7.5 and roll 11.5 degrees and differ only in pitch: base allows
            // -9 to 15, muscle -15 to 19 and flash -15 to 22.5. A null mode throws
            // NullPointerException.
            switch (captureMode) {
                case base:
                    setBounds(toRadians(7.5f), toRadians(15.0f), toRadians(-9f), toRadians(11.5f));
                    break;
                case flash:
                    setBounds(toRadians(7.5f), toRadians(22.5f), toRadians(-15f), toRadians(11.5f));
                    break;
                case muscle:
                    setBounds(toRadians(7.5f), toRadians(19f), toRadians(-15f), toRadians(11.5f));
                    break;
            }

            // vectors must hold at least six values: the first three form one axis and the next
            // three form the other.
            float[] leftFace = {vectors[0], vectors[1], vectors[2]};
            float[] rightFace = {vectors[3], vectors[4], vectors[5]};

            // A zero-length vector makes scale divide 0 by 0 and give NaN, and since every
            // comparison with NaN is false, the pose is then rejected.
            float normLeftMag = norm(leftFace);
            float normRightMag = norm(rightFace);

            float[] normLeft = scale(leftFace, normLeftMag);
            float[] normRight = scale(rightFace, normRightMag);

            // The cross product of the two unit vectors gives the third row; it is itself a unit
            // vector only when the two inputs are perpendicular.
            float[] normUp = {
                    normLeft[1] * normRight[2] - normLeft[2] * normRight[1],
                    normLeft[2] * normRight[0] - normLeft[0] * normRight[2],
                    normLeft[0] * normRight[1] - normLeft[1] * normRight[0],
            };
            // Row-major 3x3 matrix whose rows are left, right and up; m[6] is the up vector's x
            // component.
            float[] m = {
                    normLeft[0], normLeft[1], normLeft[2],
                    normRight[0], normRight[1], normRight[2],
                    normUp[0], normUp[1], normUp[2]
            };

            float yaw;
            float roll;
            float pitch;

            // Near +/-90 degrees the decomposition degenerates, so yaw is fixed to zero there.
            if (m[6] > 0.998) {
                yaw = 0f;
                pitch = (float) Math.atan2(-m[1], -m[2]);
                // 1.5707964 is pi/2 as a float, so roll is pinned at plus or minus 90 degrees in
                // these branches.
                roll = 1.5707964f;
            } else if (m[6] < -0.998) {
                yaw = 0f;
                pitch = (float) Math.atan2(m[1], m[2]);
                roll = -1.5707964f;
            } else {
                // Example: m[6] = 0.5 gives roll = asin(0.5) ≈ 0.524 rad (30 degrees), above the
                // roll limit of 11.5 degrees ≈ 0.201 rad, so the pose fails.
                roll = (float) Math.asin(m[6]);
                pitch = (float) Math.atan2(m[7] / Math.cos(roll), m[8] / Math.cos(roll));
                yaw = (float) Math.atan2(m[3] / Math.cos(roll), m[0] / Math.cos(roll));
            }

            float[] angles = {yaw, pitch, roll};
            boolean correctPose = true;

            // All tests are strict, so an angle exactly at its limit fails; the & operators
            // evaluate every test without short-circuiting.
            correctPose &= Math.abs(angles[0]) < yawBound;
            correctPose &= (pitchBoundMin < angles[1]) & (angles[1] < pitchBoundMax);
            correctPose &= Math.abs(angles[2]) < rollBound;

            return correctPose;
        }

        /**
         * Returns a new array with each component divided by divisor; the input array is not
         * changed.
         */
        public final float[] scale(float[] vector, float divisor) {
            float[] result = new float[vector.length];
            for (int i = 0; i < vector.length; i++)
                result[i] = vector[i] / divisor;
            return result;
        }

        public final float norm(float[] vector) {
            float sum = 0f;
            for (float v : vector) sum += v * v;
            return (float) Math.sqrt(sum);
        }

        public final float toRadians(float degrees) {
            // Example: 15 degrees gives 15 / 180 * pi ≈ 0.2618 radians.
            return (float) (degrees / 180.0 * Math.PI);
        }
    }
}
