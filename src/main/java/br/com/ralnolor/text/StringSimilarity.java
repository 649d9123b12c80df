/*
 * Scores how alike two strings are, ignoring case, as the longer length minus their edit distance,
 * divided by the longer length.
 */
package br.com.ralnolor.text;

public class StringSimilarity {
    /**
     * Edit distance kept in one row: costs holds the previous row, lastValue holds the cell to the
     * left, and each step writes back the cell it has just finished.
     */
    private static int levenshteinDistance(String s1, String s2) {
        s1 = s1.toLowerCase();
        s2 = s2.toLowerCase();
        int[] costs = new int[s2.length() + 1];
        for (int i = 0; i <= s1.length(); i++) {
            int lastValue = i;
            for (int j = 0; j <= s2.length(); j++) {
                if (i == 0) {
                    costs[j] = j;
                } else if (j > 0) {
                    int newValue = costs[j - 1];
                    if (s1.charAt(i - 1) != s2.charAt(j - 1)) {
                        newValue = Math.min(Math.min(newValue, lastValue), costs[j]) + 1;
                    }
                    costs[j - 1] = lastValue;
                    lastValue = newValue;
                }
            }
            if (i > 0) {
                // The last cell is written here because the inner loop stores each cell one step
                // behind.
                costs[s2.length()] = lastValue;
            }
        }
        return costs[s2.length()];
    }

    // Case-insensitive similarity from 0.0 to 1.0; two empty strings count as equal.
    public static double similarity(String s1, String s2) {
        String longer = s1, shorter = s2;
        if (s1.length() < s2.length()) {
            longer = s2;
            shorter = s1;
        }
        int longerLength = longer.length();
        if (longerLength == 0) {
            return 1.0;
        }
        // For example, Shell against shel: the longer length is 5 and the distance is 1, which
        // gives (5 - 1) / 5 = 0.8.
        return (longerLength - levenshteinDistance(longer.toLowerCase(), shorter.toLowerCase())) / (double) longerLength;
    }
}
