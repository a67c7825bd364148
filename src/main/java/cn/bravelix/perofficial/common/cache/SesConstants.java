/*
 * Integer flags: true is 1 and false is -1.
 */
package cn.bravelix.perofficial.common.cache;

public class SesConstants {

    public static final int COMMON_VALUE_TRUE = 1;
    public static final int COMMON_VALUE_FALSE = -1 ;

}
