package cn.bravelix.perofficial.db;

import java.util.List;

/**
 * Contract for the stored list of recent home search strings.
 */
public interface HomeSearchDAO {
	
	
	/**
	 * 将string类型of 添加入数据库
	 */
	public void insert(String search);
	
	/**
	 * 查询数据库所有数据
	 */
	public List<String> selectAll();
	
	/**
	 * 清空表记录
	 * @return 成功返回 true
	 */
	public boolean delectTable();
	
	/**
	 * 表中是否有记录
	 */
	public boolean isExisted();

}
