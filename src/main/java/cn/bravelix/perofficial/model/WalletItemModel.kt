/*
 * Declares an empty class with no properties or behaviour of its own.
 */
package cn.bravelix.perofficial.model

class WalletItemModel
