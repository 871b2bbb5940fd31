package com.valdemex.nursing.util;

/**
 * Reads a window of brushing-area samples (areas 0 to 5; 6 = no area) and tells which faces were
 * brushed in it. The counts build up over calls until reset() clears them.
 */
public class SectionAnalyzer {
    private static final int AREA_COUNT = 6;
    private static final int[] counts = new int[AREA_COUNT];

    public static void reset() {
        for (int i = 0; i < AREA_COUNT; i++) {
            counts[i] = 0;
        }
    }

    /**
     * Returns {first face, second face}: the most frequent area, and a second area seen at least
     * twice, or 0 when the window shows a single face. Returns null when no sample names an area.
     */
    public static int[] computeSections(Integer[] samples) {
        count(samples);
        int first = mostFrequent(-1);
        if (first < 0) {
            return null;
        }
        int second = mostFrequent(first);
        return new int[]{first, second >= 0 && counts[second] >= 2 ? second : 0};
    }

    /**
     * The area the samples name most often, or 6 when none names an area.
     */
    public static int computeDeputy(Integer[] samples) {
        count(samples);
        int area = mostFrequent(-1);
        return area < 0 ? AREA_COUNT : area;
    }

    private static void count(Integer[] samples) {
        for (Integer sample : samples) {
            if (sample != null && sample >= 0 && sample < AREA_COUNT) {
                counts[sample]++;
            }
        }
    }

    private static int mostFrequent(int skip) {
        int best = -1;
        for (int i = 0; i < AREA_COUNT; i++) {
            if (i != skip && counts[i] > 0 && (best < 0 || counts[i] > counts[best])) {
                best = i;
            }
        }
        return best;
    }
}
