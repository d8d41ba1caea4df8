package com.example.desktop_ljuiqp8.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;

import com.barakat1.android.teachme.R;
import com.example.desktop_ljuiqp8.myapplication.Activity.MainActivity;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives the app as a user would: starts screens the way the app starts them and waits for its work. */
public final class AppRun {

    // The app's AsyncTasks run one at a time, as with execute(), on a thread whose work is counted.
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Submitted tasks not yet finished; settle waits for this to reach 0.
     */
    private static final AtomicInteger running = new AtomicInteger();

    /**
     * While non-null, new tasks queue here instead of running.
     */
    private static List<Runnable> held;

    /** Runs the app's AsyncTasks on the counted thread; each test calls it before the app starts any. */
    public static void countTasks() {
        // Drops any hold an earlier test left open, so tasks run again.
        held = null;
        ShadowPausedAsyncTask.overrideExecutor(AppRun::submit);
    }

    private static void submit(Runnable task) {
        if (held != null) {
            held.add(task);
            return;
        }
        // Counted before queuing, so settle never sees 0 while a task waits for the worker.
        running.incrementAndGet();
        worker.execute(() -> {
            try {
                task.run();
            } finally {
                running.decrementAndGet();
            }
        });
    }

    /** Keeps the app's next AsyncTasks waiting until release(), as when the screen is laid out before they run. */
    public static void hold() {
        held = new ArrayList<>();
    }

    /**
     * Call only after hold(); otherwise tasks is null and forEach throws.
     */
    public static void release() {
        List<Runnable> tasks = held;
        // Cleared before resubmitting, or submit would queue the tasks again.
        held = null;
        tasks.forEach(AppRun::submit);
        settle();
    }

    /** Runs the main looper and the app's AsyncTasks until neither has work left. */
    public static void settle() {
        // Gives up after 20 s without failing; the caller's assertions then show what is missing.
        long end = System.currentTimeMillis() + 20000;
        do {
            // Idling before the wait lets the looper submit tasks, and idling after delivers their
            // results; the loop repeats because results may start new tasks.
            shadowOf(Looper.getMainLooper()).idle();
            while (running.get() > 0 && System.currentTimeMillis() < end) {
                sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (running.get() > 0 && System.currentTimeMillis() < end);
    }

    /** Lets the app's clock run on (picture loads, delayed posts) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Unlike settle, waitFor fails once 20 s have passed.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            settle();
            // Moves the paused clock on by 250 ms so delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            sleep(20);
        }
    }

    /** Starts the screen the given activity asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // The intent is taken off the list, so each started screen is built once; with no pending
        // start the intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, resume and makes the window visible, as the system
            // would.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher, followed to the screen it opens. */
    public static <T extends Activity> T start() {
        // The counting executor goes in before MainActivity can start any task.
        countTasks();
        return next(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** The texts a user sees under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view is skipped, but its children are still visited and skipped only if they
        // are not shown.
        if (view.isShown() && view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, as the user sees it.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The picker dialog or toast shown under the tag. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the named rows of a picker dialog, then its OK button. */
    public static void pick(FragmentActivity activity, String tag, String... names) {
        Dialog picker = dialog(activity, tag).getDialog();
        ViewGroup rows = picker.findViewById(R.id.rv);
        for (String name : names) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                // Rows match by exact text; a name not among the laid-out rows is skipped without
                // error.
                if (((TextView) row.findViewById(R.id.VariablesName)).getText().toString().equals(name)) {
                    row.findViewById(R.id.L1).performClick();
                }
            }
        }
        picker.findViewById(R.id.button).performClick();
    }

    /** In the open location dialog: types the place into the Places screen it opens and returns it. */
    public static void addPlace(FragmentActivity activity, String place) {
        Dialog locations = dialog(activity, "fragment_select__location").getDialog();
        locations.findViewById(R.id.select).performClick();
        // Peeking leaves the request recorded, so receiveResult can match it and pass the result
        // back.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Activity places = Robolectric.buildActivity(AutocompleteActivity.class, request).setup().get();
        ((TextView) places.findViewById(android.R.id.edit)).setText(place);
        places.findViewById(android.R.id.button1).performClick();
        shadowOf(activity).receiveResult(request, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        settle();
    }

    /** A local webservice that answers every request with the body; the caller stops it. */
    public static HttpServer serve(String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port; the caller reads it from the server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets status 200 and the same body.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The text of the latest snackbar shown in the parent, or null. */
    public static String snackbar(ViewGroup parent) {
        // Scanning from the last child makes the newest snackbar win.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            TextView text = parent.getChildAt(i).findViewById(R.id.snackbar_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
