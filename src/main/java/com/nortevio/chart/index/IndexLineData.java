/*
 * Holds one drawable indicator line: a name, a colour, a bar-or-line flag and either float values
 * or resonance K/D entries. Calculators grow data in place with addLatest, while readers get
 * separate objects through copy or copyAndAdd.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.util.ArrayUtil;

import java.util.Arrays;

public class IndexLineData {
    public String name;
    /**
     * Starts empty so lines built from resonance data, or through the private constructor, still
     * have a non-null array for addLatest and copy.
     */
    public float[] data = new float[0];
    public int color;
    public boolean barLine;
    public ResonanceKD[] resonanceData;

    private IndexLineData() {
    }

    /**
     * A K and D pair with an integer dirRes value, all public and assignable.
     */
    public static class ResonanceKD {
        public int dirRes;
        public float dataK;
        public float dataD;
        public ResonanceKD(int dirRes, float dataK, float dataD) {
            this.dirRes = dirRes;
            this.dataK = dataK;
            this.dataD = dataD;
        }
    }

    public IndexLineData(String name, float[] data, int color) {
        this.name = name;
        this.data = data;
        this.color = color;
    }

    public IndexLineData(String name, float[] data, int color, boolean barLine) {
        this.name = name;
        this.data = data;
        this.color = color;
        this.barLine = barLine;
    }

    public IndexLineData(String name, ResonanceKD[] resonanceData, int color, boolean barLine) {
        this.name = name;
        this.resonanceData = resonanceData;
        this.color = color;
        this.barLine = barLine;
    }

    /**
     * 把新添加的最近数据插入到现有的数组尾部，保留整个数组
     */
    public void addLatest(float[] newData) {
        // Null or empty input leaves data unchanged; otherwise a 3-value array plus 2 new values
        // becomes a new 5-value array with the old values first.
        if (newData == null || newData.length == 0) {
            return;
        }
        float[] newArray = new float[this.data.length + newData.length];
        System.arraycopy(this.data, 0, newArray, 0, this.data.length);
        System.arraycopy(newData, 0, newArray, this.data.length, newData.length);
        this.data = newArray;
    }

    /**
     * 复制当前数据，并在数组末尾追加latestData
     */
    public IndexLineData copyAndAdd(float latestData) {
        IndexLineData indexLineData = new IndexLineData();
        indexLineData.name = this.name;
        indexLineData.color = this.color;
        indexLineData.barLine = this.barLine;
        // resonanceData is shared by reference with the source, not duplicated; the same holds in
        // copy.
        indexLineData.resonanceData = this.resonanceData;
        indexLineData.data = ArrayUtil.copyAndAdd(this.data, latestData);
        return indexLineData;
    }

    public void setBarLine(boolean barLine) {
        this.barLine = barLine;
    }

    /**
     * 复制当前数据
     */
    public IndexLineData copy() {
        IndexLineData indexLineData = new IndexLineData();
        indexLineData.name = this.name;
        indexLineData.color = this.color;
        indexLineData.barLine = this.barLine;
        indexLineData.resonanceData = this.resonanceData;
        indexLineData.data = Arrays.copyOf(this.data, this.data.length);
        return indexLineData;
    }
}
