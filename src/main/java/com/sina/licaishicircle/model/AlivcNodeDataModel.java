package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * A live outline step pushed over the room socket: node is the index of the step now running.
 */
public class AlivcNodeDataModel implements Serializable {

    public int node;
}
