/*
 * Broadcast action names; MyActBase finishes itself on receiving ACTION_EXIT.
 */
package cn.com.telmerex.component;

public interface BroadcastAction {
	// 用户主动退出
	public static final String ACTION_EXIT = "com.pf110.exit";
	public static final String ACTION_NO_SPIL = "cn.com.telmerex.nospil";
}
