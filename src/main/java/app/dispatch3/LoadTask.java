/*
 * Computes a LoadResult by calling LoadWorker.load with the stored key, context, config and
 * version. The mode fixed at construction decides only how failures are handled.
 */
package app.dispatch3;

import android.content.Context;

import androidx.appcompat.widget.s_2;

import java.util.concurrent.Callable;

/**
 * Loads a result through LoadWorker; in mode 0 failures propagate, otherwise they become an error result (-3).
 */
public final class LoadTask implements Callable {
    public final Context context;
    public final String key;
    public final int version;
    public final s_2 config;
    public final int mode;

    /**
     * The parameter order differs from the field order; the last argument becomes mode.
     */
    public LoadTask(String key, Context context, s_2 config, int version, int loader) {
        this.mode = loader;
        this.key = key;
        this.context = context;
        this.config = config;
        this.version = version;
    }

    @Override
    public final Object call() {
        // Both branches delegate to load(), so mode affects only the error handling there.
        switch (mode)
        {
            case 0:
            {
                return load();
            }
            default:
            {
                return load();
            }
        }
    }

    public final LoadResult load() {
        switch (mode)
        {
            case 0:
            {
                return LoadWorker.load(key, context, config, version);
            }
            default:
            {
                try {
                    return LoadWorker.load(key, context, config, version);
                } catch (Throwable throwable) {
                    // Throwable is caught, so Errors as well as Exceptions become the -3 result.
                    return new LoadResult(-3);
                }
            }
        }
    }
}
