package com.sina.financefund.model;

import java.io.Serializable;

/**
 * Answer of the tax status query; the callers only need to know that it came.
 */
public class TaxStatusModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
