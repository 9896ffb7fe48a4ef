package cn.drabedor.view;

/**
 * 密码类型
 * 
 */
public enum PasswordType {
	/**
	 * 数字密码
	 */
	NUMBER,

	/**
	 * 文本密码
	 */
	TEXT,

	/**
	 * 文本密码,visible
	 */
	TEXTVISIBLE,

	/**
	 * 文本密码password
	 */
	TEXTWEB
}
