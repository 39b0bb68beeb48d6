/*
 * Runnable that does nothing, shared through one static instance.
 */
package apiclient;

public final class NoOpRunnable implements Runnable {
	public static final NoOpRunnable INSTANCE;

	@Override
	public void run() {
	}

	public NoOpRunnable() {
	}

	static {
		INSTANCE = new NoOpRunnable();
	}
}
