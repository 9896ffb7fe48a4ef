package cn.drabedor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import cn.drabedor.server.StandInServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the server stand-in, started once per class loader on a
 * free localhost port before Constants reads "server.host"; each test starts from its seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static final StandInServer server = startServer();

	private static StandInServer startServer() {
		try {
			StandInServer s = StandInServer.start(0);
			System.setProperty("server.host", s.url());
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void resetServer() throws IOException {
		server.state.reset();
	}

	/** Runs the main looper until the condition holds; AsyncTasks work on real threads. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("DrabeDor", Context.MODE_PRIVATE);
	}

	protected static Intent nextStartedActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the next activity that is started and returns its intent. */
	protected static Intent awaitStartedActivity() {
		final Intent[] started = new Intent[1];
		waitFor("an activity to start", () -> (started[0] = nextStartedActivity()) != null);
		return started[0];
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until a toast with that text has shown. */
	protected static void awaitToast(String text) {
		waitFor("the toast " + text, () -> text.equals(latestToast()));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Signs in through LoginActivity, as a person does, and returns the intent it opened. */
	protected static Intent signIn(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phone, mobile);
		type(login, R.id.et_pwd, password);
		click(login, R.id.btn_login);
		return awaitStartedActivity();
	}

	/** The seed's merchant, signed in. */
	protected static Intent signIn() {
		return signIn("13800138000", "123456");
	}
}
