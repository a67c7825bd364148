/*
 * Supplies the array of items that a treemap layout arranges.
 */
package com.sina.lcs.aquote.widgets.treemap;

public interface MapModel {
    Mappable[] getItems();
}
