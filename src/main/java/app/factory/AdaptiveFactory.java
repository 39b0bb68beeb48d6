/*
 * Picks a delegate from the running API version, using ModernDelegate or LegacyDelegate.
 */
package app.factory;

import app.core.BaseFactory;

import app.delegate.Delegate;
import app.delegate.LegacyDelegate;

import app.modern.ModernDelegate;

public class AdaptiveFactory extends BaseFactory {
	@Override
	public final Delegate createDelegate() {
		// Example: version 33 yields LegacyDelegate, while 34 or null yields ModernDelegate.
		Integer currentApiVersion = ApiVersion.current;
		// an unknown version is treated like API 34 and newer
		return (currentApiVersion != null && currentApiVersion < 34 ? false : true) != false ? new ModernDelegate() : new LegacyDelegate();
	}
}
