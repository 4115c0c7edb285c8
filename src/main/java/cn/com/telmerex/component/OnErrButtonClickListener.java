/*
 * Callback told which error state's button was pressed, as an EnumErr value.
 */
package cn.com.telmerex.component;

public interface OnErrButtonClickListener {
	public enum EnumErr {
		enum_Normal,
		enum_Get_Err,
		enum_Not_Found,
		enum_NetNotOpen
	}
	
	void onErrButtonClick(EnumErr enumErr);
}
