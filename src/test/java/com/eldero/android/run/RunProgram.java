package com.eldero.android.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stub.server.PortalServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program under Robolectric from the manifest's launcher activity, with the server
 * stand-in on 127.0.0.1 (port from -Dportal.port, default 8089), and prints what each screen
 * shows as it goes: mvn -q test-compile exec:exec
 */
public class RunProgram {

	public static void main(String[] args) {
		// Going through JUnitCore lets @RunWith apply the Robolectric runner, which a direct call
		// to run would skip.
		Result result = JUnitCore.runClasses(Screens.class);
		result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
		// The exit status is 0 only when the run succeeded.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Screens {
		@Test
		public void run() throws Exception {
			PortalServer server = PortalServer.start(Integer.getInteger("portal.port", PortalServer.DEFAULT_PORT),
					new File("stubs/server"));
			System.out.println("server stand-in on 127.0.0.1:" + server.port());
			Context app = RuntimeEnvironment.getApplication();
			System.out.println("application: " + app.getClass().getName());
			// Granted up front, as the tests do, so screens that read phone state do not stop for
			// a permission request.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// At most ten screens are followed; the walk also stops when a screen starts nothing.
			for (int screen = 0; intent != null && screen < 10; screen++) {
				String name = intent.getComponent().getClassName();
				Class<? extends Activity> type;
				try {
					type = Class.forName(name).asSubclass(Activity.class);
				} catch (ClassNotFoundException e) {
					System.out.println("-> " + name + " is not in the program yet");
					break;
				}
				Activity activity = Robolectric.buildActivity(type, intent).setup().get();
				// Cleared so the polling below waits for an activity started by this screen.
				intent = null;
				String shown = "";
				// Up to 40 steps, each sleeping 100 ms and advancing the main looper by 100 ms,
				// give each screen about four seconds to start the next one.
				for (int step = 0; step < 40 && intent == null; step++) {
					Thread.sleep(100);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					String now = describe(activity.getWindow().getDecorView());
					if (!now.equals(shown)) {
						shown = now;
						System.out.println("[" + type.getSimpleName() + "] " + now);
					}
					intent = shadowOf(activity).getNextStartedActivity();
					// Intents without a component, such as action-only requests, are printed and
					// skipped until one naming an activity turns up.
					while (intent != null && intent.getComponent() == null) {
						System.out.println("-> asks " + intent.getAction());
						intent = shadowOf(activity).getNextStartedActivity();
					}
				}
				if (intent != null) {
					System.out.println("-> opens " + intent.getComponent().getClassName());
				}
			}
			server.stop();
		}

		/**
		 * Flattens the visible view tree into one string, parts joined by " | ", so two polls can
		 * be compared as plain strings.
		 */
		private static String describe(View root) {
			List<String> parts = new ArrayList<>();
			collect(root, parts);
			return String.join(" | ", parts);
		}

		private static void collect(View view, List<String> parts) {
			// An invisible view hides its whole subtree, since its children are not visited
			// either.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			// A TextView with empty text falls through to the checks below, so an empty view of
			// the app's own package still shows up by name.
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				parts.add("\"" + ((TextView) view).getText() + "\"");
			} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
				parts.add("image");
			} else if (view.getClass().getName().startsWith("com.eldero")) {
				parts.add(view.getClass().getSimpleName());
			}
			// Children are visited in order after their parent, so parts read top-down through the
			// tree.
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					collect(((ViewGroup) view).getChildAt(i), parts);
				}
			}
		}
	}
}
