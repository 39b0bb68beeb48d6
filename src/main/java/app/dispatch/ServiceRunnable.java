/*
 * Runs one of two recovery steps for a measurement service connection, chosen by kind. Kind 0
 * reports the measurement service component as disconnected through the client, and any other kind
 * drops the client's service reference and reconnects.
 */
package app.dispatch;

import android.content.ComponentName;
import android.content.Context;

import java.util.Objects;

public final class ServiceRunnable implements Runnable {
   public final int kind;
   public final MeasurementServiceConnection owner;

   @Override
   public final void run() {
      switch (this.kind) {
         // Builds the component name from the host's context; the host is null-checked before the
         // disconnect is reported.
         case 0: {
            MeasurementServiceClient client = this.owner.client;
            Context context = ((MeasurementHost) client.host).context;
            Objects.requireNonNull((MeasurementHost) this.owner.client.host);
            MeasurementServiceClient.handleServiceDisconnected(client, new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
            return;
         }
         // The service reference is cleared before reconnect is called, so the client holds no
         // previous service while reconnecting.
         default: {
            MeasurementServiceClient client = this.owner.client;
            client.service = null;
            client.reconnect();
            return;
         }
      }
   }

   public ServiceRunnable(MeasurementServiceConnection owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }
}
