/*
 * An empty Serializable type with no fields, carrying no data.
 */
package com.sina.licaishilibrary.model.finance;

import java.io.Serializable;

public class FinancePrivateSavingModel implements Serializable {

}
