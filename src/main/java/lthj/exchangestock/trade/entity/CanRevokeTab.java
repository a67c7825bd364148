package lthj.exchangestock.trade.entity;

import java.util.List;

/**
 *类CanRevokeTab是可撤委托列表对应的实体类（外层）
 *
 *EntRS	委托列表
 *KeyDef	委托列表中对应的列表项
 *
 */
public class CanRevokeTab {
	/**
	 * Public fields with no defaults; both lists stay null until assigned.
	 */
	public String Counter;
	public List<entRS> EntRS;
	public List<keyDef> KeyDef;
}
