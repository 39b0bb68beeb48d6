/*
 * Holds one optional SecurityHandler created by reflection on first access to the object; if
 * creation fails, the field stays null and a log entry is written.
 */
package security

import com.moengage.core.internal.security.SecurityHandler

import logging.Loggers

object SecurityManager {
    private val tag = "Core_SecurityManager"

    private var securityHandler: SecurityHandler? = null

    init {
        try {
            securityHandler = SecurityHandler::class.java.newInstance()
        } catch (ex : Exception) {
            Loggers.log(3) { "Security handler could not be loaded" }
        }
    }
}
