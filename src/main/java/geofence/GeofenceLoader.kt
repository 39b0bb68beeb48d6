package geofence

import logging.Loggers
import app.batch.StaticLogMessage

/**
 * Loads the [GeofenceHandler] implementation by reflection when it is on the classpath.
 * */
object GeofenceLoader {
    var geofenceHandler: GeofenceHandler? = null

    init {
        try {
            // When the class is missing or cannot be instantiated, geofenceHandler stays null and
            // only a log entry is written.
            val clazz = Class.forName("com.moengage.geofence.internal.GeofenceHandlerImpl")
            geofenceHandler = clazz.newInstance() as GeofenceHandler
        } catch (e: Exception) {
            Loggers.logger.logWithDefaultLevel(3, StaticLogMessage.LOG_ON_APP_BACKGROUND)
        }
    }
}
