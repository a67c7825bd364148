/*
 * Declares a public class with no members that implements no interface.
 */
package com.sina.licaishi.presenter.impl;

public class UserFragmentPresenterImpl {
}
