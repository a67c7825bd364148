/*
 * Inherits everything from AndroidX FileProvider unchanged, giving the app its own provider class
 * name to declare.
 */
package cn.bravelix.perofficial.provider;

import androidx.core.content.FileProvider;

public class Lcsprovider extends FileProvider {
}
