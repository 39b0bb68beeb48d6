/*
 * Static helpers for null checks, error reporting, comparisons and main-thread dispatch, plus two
 * abstract callbacks for subclasses. The null checks and throwUninitialized each build their
 * exception and pass it through trimStackTrace, so the reported trace starts at the caller rather
 * than inside this class. getLambdaMeta and getLambdaContext both look up the root of a node tree
 * and fall back to fresh defaults when the root is not a RootNode. The post methods wrap this
 * instance and a value in runnables posted to the main looper.
 */
package support;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import builder.DefaultBuilder;

import calls.PendingResult;

import app.dispatch2.DispatchTask;

import errors.ExceptionHelper;

import exceptions.CompositeException;
import exceptions.ReportableException;
import exceptions.WrappedException;

import pushbase.helper.CompressionCallback;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.Callable;

import listeners.ResultForwarder;

import nodes.Node;
import nodes.RootNode;
import nodes.Settings;

import properties.UninitializedPropertyException;

import scheduling.Scheduler;

import tasks.Task;
import tasks.TaskSource;

import text.StringUtils;

import app.ui.MultiTaskRunnable;

import app.utils.AppHelper;
import app.utils.CampaignJsonMapper;

public abstract class Intrinsics {
    public static final AppHelper DEFAULT_SCHEDULER = new AppHelper(3);

    /**
     * Calls the supplier once. A null result, a non-Scheduler result (the cast is inside the try)
     * or any thrown failure goes to ExceptionHelper.propagate, and whatever that returns is
     * thrown.
     */
    public static Scheduler requireScheduler(Callable callable) {
        try {
            Object call = callable.call();
            Objects.requireNonNull(call, "Scheduler Callable result can't be null");
            return (Scheduler) call;
        } catch (Throwable th) {
            throw ExceptionHelper.propagate(th);
        }
    }

    /**
     * Throws an NPE with no message; its trimmed trace begins at the caller.
     */
    public static void checkNotNull(Object obj) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException();
            throw ((NullPointerException) trimStackTrace(nullPointerException,
                    Intrinsics.class.getName()));
        }
    }

    public static void checkNotNullWithMessage(Object obj, String str) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException(str);
            throw ((NullPointerException) trimStackTrace(nullPointerException,
                    Intrinsics.class.getName()));
        }
    }

    /**
     * The message is built by StringUtils.concatPair from the label and " must not be null".
     */
    public static void checkNotNullLabel(Object obj, String str) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException(StringUtils.concatPair(str, " must not be null"));
            throw ((NullPointerException) trimStackTrace(nullPointerException,
                    Intrinsics.class.getName()));
        }
    }

    public static void checkNotNullParameter(Object obj, String str) {
        if (obj == null) {
            // Finds the first frame after this class's frames to name the calling method.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String name = Intrinsics.class.getName();
            int i = 0;
            int i2;
            // The first loop stops just past the first frame of this class; e.g. frames
            // [Thread.getStackTrace, Intrinsics.checkNotNullParameter, Foo.bar] leave i at 2.
            do {
                i2 = i;
                i = i2 + 1;
            } while (!stackTrace[i2].getClassName().equals(name));
            int i3;
            // The second loop skips any further frames of this class and leaves i one past the
            // first outside frame, so stackTrace[i - 1] is Foo.bar in that example.
            do {
                i3 = i;
                i = i3 + 1;
            } while (stackTrace[i3].getClassName().equals(name));
            StackTraceElement stackTraceElement = stackTrace[i - 1];
            // E.g. "Parameter specified as non-null is null: method Foo.bar, parameter token".
            NullPointerException nullPointerException = new NullPointerException(
                    "Parameter specified as non-null is null: method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", parameter " + str);
            throw ((NullPointerException) trimStackTrace(nullPointerException,
                    Intrinsics.class.getName()));
        }
    }

    /**
     * Null becomes an NPE with a fixed message. ReportableException, IllegalStateException,
     * NullPointerException, IllegalArgumentException and CompositeException are kept as they are,
     * and any other throwable is wrapped in WrappedException. The result is printed and handed to
     * the current thread's uncaught exception handler instead of being thrown.
     */
    public static void onUnhandledError(Throwable th) {
        boolean known = true;
        if (th == null) {
            th = new NullPointerException(
                    "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!((th instanceof ReportableException) || (th instanceof IllegalStateException) || (
                th instanceof NullPointerException) || (th instanceof IllegalArgumentException) || (
                th instanceof CompositeException))) {
            known = false;
        }
        if (!known) {
            th = new WrappedException(th);
        }
        th.printStackTrace();
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, th);
    }

    /**
     * Returns the settings of the node's root when that root is a RootNode, and otherwise those of
     * a newly built RootNode.
     */
    public static Settings getLambdaMeta(Node node) {
        Node root = node.getRoot();
        RootNode rootNode = null;
        if (root instanceof RootNode) {
            rootNode = (RootNode) root;
        }
        if (rootNode == null) {
            rootNode = new RootNode("");
        }

        return rootNode.settings;
    }


    /**
     * Uses the root RootNode's callback when present. A root that is not a RootNode, or a null
     * callback, gets a new CompressionCallback around a new DefaultBuilder, created on each such
     * call.
     */
    public static CompressionCallback getLambdaContext(Node node) {
        CompressionCallback callback;

        Node root = node.getRoot();
        RootNode rootNode = null;
        if (root instanceof RootNode) {
            rootNode = (RootNode) root;
        }
        if (rootNode == null || (callback = rootNode.callback) == null) {
            callback = new CompressionCallback(
                    new DefaultBuilder());
        }
        return callback;
    }

    /**
     * Always throws; the message is built with StringUtils.concatTriple as "lateinit property
     * <name> has not been initialized".
     */
    public static void throwUninitialized(String propertyName) {
        UninitializedPropertyException exception = new UninitializedPropertyException(
                StringUtils.concatTriple("lateinit property ", propertyName, " has not been initialized"));
        throw ((UninitializedPropertyException) trimStackTrace(exception,
                Intrinsics.class.getName()));
    }

    /**
     * Registers a ResultForwarder, which gets the result, the source and a new CampaignJsonMapper,
     * then returns the TaskSource's task right away without waiting.
     */
    public static Task awaitResult(PendingResult result) {
        CampaignJsonMapper mapper;
        mapper = new CampaignJsonMapper(3);
        TaskSource source = new TaskSource();
        result.addListener(new ResultForwarder(result, source, mapper));
        return source.task;
    }

    public abstract void onTypefaceResult(Typeface typeface);

    /**
     * Posts a DispatchTask carrying this instance and the typeface, so its work runs on the main
     * thread whatever thread calls this.
     */
    public void postTypeface(Typeface result) {
        Intrinsics.mainHandler().post(
                new DispatchTask(this, result,
                        1));
    }

    /**
     * Null-safe equality: two nulls are equal; otherwise a's equals decides, so a null b with a
     * non-null a depends on a.equals(null).
     */
    public static boolean areEqual(Object a, Object b) {
        boolean result;
        if (a == null) {
            result = b == null;
        } else {
            result = a.equals(b);
        }
        return result;
    }

    /**
     * Returns -1, 0 or 1; e.g. (3, 7) gives -1 and (7, 7) gives 0.
     */
    public static int compareInts(int first, int second) {
        if (first < second) {
            return -1;
        } else if (first == second) {
            return 0;
        } else {
            return 1;
        }
    }

    public abstract void onIntResult(int value);

    /**
     * Posts a MultiTaskRunnable carrying this instance and the value to the main thread.
     */
    public void postIntResult(int value) {
        Intrinsics.mainHandler().post(
                new MultiTaskRunnable(this, value,
                        1));
    }

    /**
     * Creates a new Handler bound to the main looper on every call.
     */
    public static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Drops every frame up to and including the last one whose class is stopAt; e.g.
     * [Intrinsics.checkNotNull, Foo.bar, Main.run] becomes [Foo.bar, Main.run]. With no match,
     * index stays -1 and the whole trace is kept.
     */
    public static Throwable trimStackTrace(Throwable throwable, String stopAt) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;

        int index = -1;
        int i = 0;
        while (i < length) {
            if (stopAt.equals(stackTrace[i].getClassName())) {
                index = i;
            }
            i++;
        }

        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, index + 1, length));
        return throwable;
    }

    /**
     * Uses string concatenation, so a null value appears as "null".
     */
    public static String concatString(String prefix, Object value) {
        return prefix + value;
    }
}
