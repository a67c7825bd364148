/*
 * Bundles a list of bank cards with an int add_bankcard that defaults to zero.
 */
package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

public class VMMyBankModel implements Serializable{
    private static final long serialVersionUID = 1L;
    public List<MyBankCardModel> bank_card_list;
    public int add_bankcard;
}
