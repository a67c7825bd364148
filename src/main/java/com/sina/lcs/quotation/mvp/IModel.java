package com.sina.lcs.quotation.mvp;

/**
 * Model
 *
 */
public interface IModel {
}
