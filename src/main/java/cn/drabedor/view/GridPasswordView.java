package cn.drabedor.view;

/**
 * The password grid's listener type, which PasswordView's setter takes.
 */
public class GridPasswordView {

	public interface OnPasswordChangedListener {
	}
}
