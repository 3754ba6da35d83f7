package com.android.inputmethod.latin;

/**
 * Scores a suggestion against the typed word in Java, for when no native library is loaded.
 */
public final class WordDistanceScorer {
    /**
     * A score at or above this is as confident as a suggestion gets.
     */
    private static final float MAX_SCORE = 1_000_000f;

    /**
     * The Levenshtein distance: the fewest insertions, deletions and substitutions of chars that
     * turn one word into the other.
     */
    public static int editDistance(String before, String after) {
        int[] previous = new int[after.length() + 1];
        int[] current = new int[after.length() + 1];
        for (int j = 0; j <= after.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= before.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= after.length(); j++) {
                int cost = before.charAt(i - 1) == after.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1], previous[j]) + 1,
                        previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[after.length()];
    }

    /**
     * The dictionary score scaled to 0..1, weighted by how much of the longer word the edits
     * leave. Empty words score 0.
     */
    public static float calcNormalizedScore(String before, String after, int score) {
        int length = Math.max(before.length(), after.length());
        if (before.isEmpty() || after.isEmpty()) {
            return 0f;
        }
        float similarity = 1f - (float) editDistance(before, after) / length;
        return Math.min(1f, Math.max(0, score) / MAX_SCORE) * similarity;
    }
}
