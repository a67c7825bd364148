/*
 * Empty marker type that BasePresenter requires for its model parameter.
 */
package com.nortevio.mvp.framework.model;

public interface Model {

}
