package com.sina.lcs.aquote.utils;

/**
 * Colours of the plate cloud (tree map): seven steps from the strongest rise (red) through flat
 * (grey) to the strongest fall (green), the same steps the legend shows.
 */
public class TreeMapColorUtil {

    public static final String[] colors = {
            "#D92B2F", "#E8585B", "#F08C8E", "#9AA1AC", "#7CC7A4", "#3CAA78", "#16864F"
    };

    /**
     * The colour of a value between the rise bound max (at least 0) and the fall bound min (at
     * most 0): a rise takes slot 0 to 2 by thirds of max, zero slot 3, a fall slot 4 to 6 by
     * thirds of min.
     */
    public static String getTargetColor(double value, double max, double min) {
        if (value > 0) {
            if (max <= 0) return colors[2];
            double part = value / max;
            if (part > 2.0 / 3) return colors[0];
            if (part > 1.0 / 3) return colors[1];
            return colors[2];
        }
        if (value < 0) {
            if (min >= 0) return colors[4];
            double part = value / min;
            if (part > 2.0 / 3) return colors[6];
            if (part > 1.0 / 3) return colors[5];
            return colors[4];
        }
        return colors[3];
    }
}
