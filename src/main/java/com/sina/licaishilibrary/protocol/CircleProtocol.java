/*
 * Single-method contract that opens a screen chosen by a CircleEnum value, with an untyped map of
 * extras.
 */
package com.sina.licaishilibrary.protocol;

import android.content.Context;

import java.util.Map;

public interface CircleProtocol {
   void turn2Activity(Context context, CircleEnum mCircleEnum,Map extra_params);
}
