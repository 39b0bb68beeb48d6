/*
 * Two-value enum that tells a fresh install from an update.
 */
package app.geo;

public enum InstallType {
    INSTALL, UPDATE
}
