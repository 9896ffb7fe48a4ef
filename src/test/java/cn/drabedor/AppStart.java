/*
 * Starts the activity that the manifest marks as launcher, prints the visible texts of its screen
 * and writes a PNG of it; it makes no assertions. The launcher is resolved by action, category and
 * package, and its class is loaded by name. The decor view is then walked recursively by
 * printTexts and drawn into a bitmap.
 */
package cn.drabedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (mvn -Pstart test): the manifest's launcher activity against the server
 * stand-in; prints the texts on its screen and saves it as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// setPackage limits resolution to this app's own activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cn.drabedor");
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		// visible() attaches the window, so the decor view is laid out before it is read and
		// drawn.
		Activity activity = Robolectric.buildActivity(type).setup().visible().get();
		// Idling runs work queued on the main looper before the texts are read.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Server stand-in: " + server.url());
		System.out.println("Screen " + type.getSimpleName() + ":");
		View root = activity.getWindow().getDecorView();
		printTexts(root);

		// A view that was never measured reports 0, so the bitmap falls back to 480 by 800.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field shows its hint in brackets; for example, an empty EditText with the
			// hint "Phone" prints as "field [Phone]". A view with neither text nor hint prints
			// nothing.
			String shown = text.getText().length() == 0 && text.getHint() != null
					? "[" + text.getHint() + "]" : text.getText().toString();
			if (!shown.isEmpty()) {
				System.out.println("  " + (view instanceof EditText ? "field " : "") + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
