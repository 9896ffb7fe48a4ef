/*
 * Drives the quick-receipt screen through its keypad. One test reaches the screen from the mine
 * tab and checks how the amount is built and checked before a receipt starts. Another test checks
 * the edge keys, and a third checks the verification prompt for an unverified merchant. Every key
 * is pressed through the shared click helper, and the typed amount is read back from the et_money
 * field after each step.
 */
package cn.drabedor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class QpaymentActivityTest extends AppTestCase {

	/**
	 * Reads the amount straight from the input field, so every assertion sees exactly what the
	 * keys left there.
	 */
	private static String amount(QpaymentActivity pay) {
		return ((EditText) pay.findViewById(R.id.et_money)).getText().toString();
	}

	/**
	 * Presses the keys in the order given, one click each, so a sequence reads like the user's
	 * taps.
	 */
	private static void keys(QpaymentActivity pay, int... ids) {
		for (int id : ids) {
			click(pay, id);
		}
	}

	@Test
	public void theKeypadBuildsTheAmountAndHandsItToThePaymentMethods() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.wode);
		// Runs the work the tab switch posted to the main looper, so the row on the mine tab
		// exists before it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.kjsk_layout);
		Intent opened = awaitStartedActivity();
		assertEquals(QpaymentActivity.class.getName(), opened.getComponent().getClassName());
		QpaymentActivity pay = Robolectric.buildActivity(QpaymentActivity.class, opened).setup().get();

		// The btn_double key appends two zeros: 1, 2 and then that key give "1200", and the
		// receipt button echoes the amount after its label.
		keys(pay, R.id.btn_one, R.id.btn_two, R.id.btn_double);
		assertEquals("1200", amount(pay));
		assertEquals("去收款 ￥1200", ((Button) pay.findViewById(R.id.btn_money)).getText().toString());
		// btn_del drops only the last character (1200 becomes 120), while btn_select_del clears
		// the whole field.
		keys(pay, R.id.btn_del);
		assertEquals("120", amount(pay));
		keys(pay, R.id.btn_select_del);
		assertEquals("", amount(pay));

		// With an empty amount the receipt key refuses with a toast and starts nothing.
		keys(pay, R.id.btn_shoukuan);
		assertEquals("请输入收款金额！", latestToast());

		// A decimal point typed into an empty field becomes "0.", so the amount never starts with
		// a bare point.
		keys(pay, R.id.btn_dian);
		assertEquals("0.", amount(pay));
		// After "1.23", the btn_for key would add a third decimal, so it is refused and the amount
		// stays at two places.
		keys(pay, R.id.btn_select_del, R.id.btn_one, R.id.btn_dian, R.id.btn_two, R.id.btn_three, R.id.btn_for);
		assertEquals("1.23", amount(pay));
		assertEquals("您输入的金额保留两位小数！", latestToast());

		keys(pay, R.id.btn_select_del);
		// Eleven presses of nine stop at ten digits: the eleventh is refused with the length
		// toast.
		for (int i = 0; i < 11; i++) {
			keys(pay, R.id.btn_nine);
		}
		assertEquals("9999999999", amount(pay));
		assertEquals("金额不可大于10位！", latestToast());

		// The keypad accepts a second point, so "1.2." gets through typing but is rejected by the
		// format check when the receipt is started.
		keys(pay, R.id.btn_select_del, R.id.btn_one, R.id.btn_dian, R.id.btn_two, R.id.btn_dian, R.id.btn_shoukuan);
		assertEquals("收款金额不是标准的金额格式！", latestToast());

		// "12.5" is sent on padded to two decimals as "12.50", together with a fixed description
		// for the payment list screen.
		keys(pay, R.id.btn_select_del, R.id.btn_one, R.id.btn_two, R.id.btn_dian, R.id.btn_five, R.id.btn_shoukuan);
		Intent payList = nextStartedActivity();
		assertEquals(PayListAct.class.getName(), payList.getComponent().getClassName());
		assertEquals("12.50", payList.getStringExtra("showValue"));
		assertEquals("货款", payList.getStringExtra("showmsg"));
	}

	@Test
	public void theKeysActOnTheAmountAsShown() {
		QpaymentActivity pay = Robolectric.buildActivity(QpaymentActivity.class).setup().get();
		for (int i = 0; i < 9; i++) {
			keys(pay, R.id.btn_nine);
		}
		keys(pay, R.id.btn_double);
		// Nine nines plus the two-zero key would make eleven digits, so the whole press is refused
		// rather than adding one zero.
		assertEquals("999999999", amount(pay));
		assertEquals("金额不可大于10位！", latestToast());
		// btn_ten adds a single 0, reaching ten digits (9999999990), so the next nine is refused
		// and the amount is unchanged.
		keys(pay, R.id.btn_ten, R.id.btn_nine);
		assertEquals("9999999990", amount(pay));

		// The fourth decimal digit is refused, so the delete that follows removes the 3 and leaves
		// "1.2".
		keys(pay, R.id.btn_select_del, R.id.btn_one, R.id.btn_dian, R.id.btn_two, R.id.btn_three, R.id.btn_for, R.id.btn_del);
		assertEquals("1.2", amount(pay));
	}

	@Test
	public void anUnverifiedMerchantIsOfferedTheVerification() {
		// With isAuthentication set to "A", starting a receipt asks the merchant to verify instead
		// of opening the payment list.
		prefs().edit().putString("isAuthentication", "A").commit();
		QpaymentActivity pay = Robolectric.buildActivity(QpaymentActivity.class).setup().get();
		keys(pay, R.id.btn_one, R.id.btn_shoukuan);

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The dialog's negative button is the one that opens the verification screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs whatever the button click posted to the main looper before the started screen is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AddRenZhengActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}
}
