/*
 * Pairs a letter with a float log probability as a value object that is compared and hashed on
 * both fields.
 */
package com.melrorio.xime.correction;

public final class SpatialTapModel$SpatialCandidate {
    public final char letter;
    public final float logProbability;

    public SpatialTapModel$SpatialCandidate(char letter, float logProbability) {
        this.letter = letter;
        this.logProbability = logProbability;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpatialTapModel$SpatialCandidate)) {
            return false;
        }
        SpatialTapModel$SpatialCandidate spatialTapModel$SpatialCandidate = (SpatialTapModel$SpatialCandidate) obj;
        // Float.compare treats NaN scores as equal to each other and tells 0.0 from -0.0.
        return this.letter == spatialTapModel$SpatialCandidate.letter && Float.compare(this.logProbability, spatialTapModel$SpatialCandidate.logProbability) == 0;
    }

    public final int hashCode() {
        // The letter's hash is multiplied by 31 before the score's hash is added, so for 'a' the
        // letter contributes 97 × 31 = 3007.
        return Float.hashCode(this.logProbability) + (Character.hashCode(this.letter) * 31);
    }

    public final String toString() {
        return "SpatialCandidate(letter=" + this.letter + ", logProbability=" + this.logProbability + ")";
    }
}
