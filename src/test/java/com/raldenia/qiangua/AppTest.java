package com.raldenia.qiangua;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldenia.careintf.CareServer;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Base of the app's tests: the backend replacement runs on the port the manifest's API_BASE_URL
 * names, and the main looper is idled while it answers.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

	protected static CareServer server;

	/**
	 * Test classes with another configuration (e.g. GraphicsMode) run in another Robolectric sandbox
	 * with its own copy of this class: the server and its holder are loaded outside the sandboxes,
	 * so all of them share the one server on the port.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("com.raldenia.careintf").doNotAcquireClass(Shared.class.getName()).build();
		}
	}

	public static final class Shared {
		public static CareServer server;
	}

	@BeforeClass
	public static void startServer() throws Exception {
		synchronized (Shared.class) {
			if (Shared.server == null) {
				Shared.server = new CareServer().start(18080);
			}
		}
		server = Shared.server;
	}

	/** Idles the main looper until the condition holds, for up to ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached");
	}
}
