package com.sina.licaishicircle.sections.circledetail.presenter;

/**
 * The presenter side of a contract.
 */
public interface BasePresenter {
}
