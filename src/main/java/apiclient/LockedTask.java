/*
 * Base for tasks whose execute step runs while holding the connection state's lock, so tasks never
 * overlap on one state.
 */
package apiclient;

public abstract class LockedTask implements Runnable {

	public final ConnectionState connectionState;

	public LockedTask(ConnectionState connectionState) {
		this.connectionState=connectionState;
	}

	@Override
	public final void run() {
		connectionState.lock.lock();
		try {
			// Thread.interrupted also clears the flag; an interrupted thread skips execute but
			// still unlocks in the finally.
			if (Thread.interrupted()) {
				return;
			}
			execute();
		} catch (RuntimeException e) {
			// hand the failure over to the manager's handler
			connectionState.manager.handler.sendMessage(connectionState.manager.handler.obtainMessage(2,e));
		} finally {
			connectionState.lock.unlock();
		}
	}

	public abstract void execute();
}
