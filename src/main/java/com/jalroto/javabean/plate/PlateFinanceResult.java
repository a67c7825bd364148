/*
 * Groups the Finance rows of a plate fund-flow response into three lists, read from the keys
 * "IndustryPlate", "ConceptPlate" and "RegionPlate".
 */
package com.jalroto.javabean.plate;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlateFinanceResult {
    /**
     * Each list starts empty, so a response without that key yields an empty list rather than
     * null. A JSON null or a null passed to a setter still stores null. Getters return the stored
     * list itself.
     */
    @SerializedName("IndustryPlate")
    private List<Finance> IndustryPlate = new ArrayList<>();
    @SerializedName("ConceptPlate")
    private List<Finance> ConceptPlate = new ArrayList<>();
    @SerializedName("RegionPlate")
    private List<Finance> RegionPlate = new ArrayList<>();

    public List<Finance> getIndustryPlate() {
        return IndustryPlate;
    }

    public void setIndustryPlate(List<Finance> industryPlate) {
        IndustryPlate = industryPlate;
    }

    public List<Finance> getConceptPlate() {
        return ConceptPlate;
    }

    public void setConceptPlate(List<Finance> conceptPlate) {
        ConceptPlate = conceptPlate;
    }

    public List<Finance> getRegionPlate() {
        return RegionPlate;
    }

    public void setRegionPlate(List<Finance> regionPlate) {
        RegionPlate = regionPlate;
    }
}
