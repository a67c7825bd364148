/*
 * Builds the SQL used to search and fill the InstCode table. build picks a search template from
 * the typed words. Input with any digit searches both stockId and stockName. Otherwise, input with
 * any Chinese character searches stockName, and anything else searches stockId. The words become a
 * %…% LIKE pattern and the count becomes the row limit. buildInsert pairs INSERT_SQL with bind
 * arguments taken from an InstCode.
 */
package com.jalroto.gbs.db;

import android.util.Pair;

import com.jalroto.javabean.customequote.InstCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlBuilder {

	/**
	 * The %s takes the finished LIKE pattern and the %d the maximum row count, counted from the
	 * first row.
	 */
	public static String CHARACTER_SQL = " select distinct id as Id, marketId, digit, innerId, stockId, stockName, stockType, status, details "
			+ " from InstCode "
			+ " where stockId like '%s' "
			+ " order by stockId "
			+ " limit 0,%d";

	private static final String CHINESE_SQL = " select id as Id, marketId, digit, innerId, stockId, stockName, stockType, status, details"
			+ " from InstCode "
			+ " where stockName like '%s' "
			+ " order by stockId"
			+ " limit 0,%d ";

	/**
	 * Both %s slots receive the same pattern, so a row matches when either its code or its name
	 * contains the words.
	 */
	public static String CODE_NAME_SQL = " select distinct id as Id,marketId,digit,innerId,stockId ,stockName,stockType ,status, details"
			+ " from  InstCode"
			+ " where stockId like '%s'  or  stockName like '%s' "
			+ " order by stockId "
			+ " limit 0,%d";

	public static String DEL_SQL = "DELETE FROM InstCode;" + "DELETE FROM custom;";

	public static int DEFALUT_COUNT = 50;

	public static String CREATE_INDEX = "create index if not exists index_stock on InstCode(stockId);" + "create index if not exists index_pinyin on InstCode(pinyin);";

	public static String INSERT_SQL = " insert into InstCode "
			+ " (innerId, stockId, stockName, stockType, status, details ) "
			+ " values(?,?,?,?,?,?)";

	public static String build(String words) {
		return  build(words, DEFALUT_COUNT);

	}

	public static String build(String words, int count) {
		String sql;
		StringBuilder sb = new StringBuilder();
		// Digits are tested first, so mixed input such as "平安1" takes the code-or-name branch even
		// though it contains Chinese.
		if (hasDigit(words)) {       //过滤数字
			sb.append("%");
			// 转义单引号，避免拼接进SQL字面量时被注入
			sb.append(words.replace("'", "''"));
			sb.append("%");
			// Example: words "600" with count 50 give "%600%" in both LIKE clauses and "limit
			// 0,50".
			sql = String.format(CODE_NAME_SQL, sb, sb, count);
		} else if (isContainChinese(words)) {        //过滤汉字
			sb.append("%").append(words.replace("'", "''")).append("%");
			sql = String.format(CHINESE_SQL, sb, count);
		} else {
			// Letters-only input such as "ab" becomes "%ab%" matched against stockId alone, and
			// "a'b" becomes "%a''b%".
			sb.append("%").append(words.replace("'", "''")).append("%");
			sql = String.format(CHARACTER_SQL, sb, count);
		}
		return sql;
	}

	/**
	 * True when at least one digit appears anywhere in the string; a null argument throws
	 * NullPointerException, so build needs non-null words.
	 */
	public static boolean hasDigit(String content) {
		return Pattern.compile(".*\\d+.*").matcher(content).matches();
	}

	/**
	 * find() needs only one character in U+4E00–U+9FA5, so both "平安" and "ab平" return true.
	 */
	public static boolean isContainChinese(String str) {
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * Array positions follow the column order of INSERT_SQL's placeholders; details receives the
	 * whole object as JSON.
	 */
	public static Pair<String, Object[]> buildInsert(InstCode code) {
		Object[] insertArg = new Object[6];
		insertArg[1] = code.Inst;
		insertArg[2] = code.SecNm;
		insertArg[3] = code.Type;
		insertArg[4] = code.Stat;
		insertArg[5] = code.toJson();

		return new Pair<>(INSERT_SQL, insertArg);
	}
}
