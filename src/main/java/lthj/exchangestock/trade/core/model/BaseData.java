package lthj.exchangestock.trade.core.model;

import java.io.Serializable;

/**
 * Base of the trade data models.
 */
public abstract class BaseData implements Serializable {
}
