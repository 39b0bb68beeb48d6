// Stand-in for com.moengage.core.model.AppStatus (MoEngage SDK, not served): install or update of the app.
package com.moengage.core.model;

public enum AppStatus {
    INSTALL,
    UPDATE
}
