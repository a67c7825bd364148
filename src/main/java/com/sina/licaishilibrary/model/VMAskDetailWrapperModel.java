/*
 * Wraps a single MAskModel in a public question field and holds no other state.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class VMAskDetailWrapperModel implements Serializable {

    public MAskModel question;
}
