/*
 * Callback that receives the user's chosen values as a string array.
 */
package cn.drabedor.view;

public interface ChooseCityInterface {
	public void sure(String[] str);
}
