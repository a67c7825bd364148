/*
 * Subclasses FileProvider unchanged, giving a separately named provider class.
 */
package cn.bravelix.perofficial.util;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
