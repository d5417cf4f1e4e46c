package bueno.cut.paste;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets background threads (AsyncTask, image loading) finish while the main looper runs their results. */
final class Background {

    private Background() {
    }

    /** Runs the main looper, a few real milliseconds at a time, until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            settle(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Gives background threads the given real time, then runs what they posted and what is due within a second. */
    static void settle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
