/*
 * Gson type capture; create it as an anonymous subclass so the generic argument survives at
 * runtime.
 */
package com.sina.licaishilibrary.net;

import com.google.gson.reflect.TypeToken;

public class LCSTypeToken<T> extends TypeToken<T>{
}
