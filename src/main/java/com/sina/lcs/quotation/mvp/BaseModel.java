package com.sina.lcs.quotation.mvp;

/**
 * Base of the quotation models that load data for a presenter.
 */
public abstract class BaseModel implements IModel {
}
