/*
 * Interface through which a measurement component reaches its dispatcher, Android context,
 * logging, clock and worker; implementations decide which instances are returned.
 */
package app.dispatch;

import android.content.Context;

import app.remote.config.AppDispatcher;
import app.time.TimeSource;

/**
 * Shared services available to measurement components.
 */
public interface ComponentProvider {
   AppDispatcher getScheduler();

   Context getContext();

   EventLogger getLogger();

   TimeSource getClock();

   MeasurementWorker getConfig();
}
