package app.ydv.wnd.battlexindia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.ydv.wnd.battlexindia.API.SharedPrefManager;

import com.squareup.picasso.PicassoProvider;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Shared set-up: the stand-ins with fresh seed data, Picasso's provider, and waiting on HTTP. */
public final class TestSupport {
    private TestSupport() {}

    public static void startStubs() throws Exception {
        StubServer.start();
        StubServer.reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    public static void logIn(long userId) {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveUserId(userId);
    }

    /** Runs the main looper until the condition holds (real HTTP answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("Condition not met within 10 s");
    }
}
