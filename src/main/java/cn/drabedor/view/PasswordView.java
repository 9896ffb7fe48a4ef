package cn.drabedor.view;

/**
 * 输入框图口
 * 
 */
public interface PasswordView {

	/**
	 * 清除密码
	 */
	void clearPassword();

	/**
	 * 设置密码
	 * 
	 * @param text
	 *            密码
	 */
	void setPassword(String text);

	/**
	 * 设置密码显示类型
	 * 
	 * @param passwordType
	 *            密码框类型,永它输入密码类型是 文本还是数字
	 * @see PasswordType
	 */
	void setPasswordType(PasswordType passwordType);

	/**
	 * 切换是否显示密码
	 */
	void togglePasswordVisibility();

	/**
	 * 设置密码是否可见
	 * 
	 * @param visible
	 *            true 为可见，false 为不可见
	 */
	public void setPasswordVisibility(boolean visible);

	/**
	 * 密码改变后时间
	 * 
	 * @param listener
	 *            ChangeListener
	 */
	public void setOnPasswordChangedListener(
			GridPasswordView.OnPasswordChangedListener listener);

	/**
	 * 获取密码
	 * 
	 * @return 密码
	 */
	public String getPassWord();
}
