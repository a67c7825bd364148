/*
 * Declares a public interface with no methods or constants.
 */
package com.sina.licaishi.presenter;

public interface UserFragmentPresenter {
}
