package cn.bravelix.perofficial.util.hotfix;

/**
 * 热修复
 */
public class SylHotfix {
}
