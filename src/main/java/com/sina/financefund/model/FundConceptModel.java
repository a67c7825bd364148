/*
 * Holds two public String fields, concept_id and concept_name, that are accessed directly.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class FundConceptModel implements Serializable {

    public String concept_id;
    public String concept_name;
}
