/*
 * Gathers several unrelated single-method adapters on one class with no instance fields, so no
 * call depends on earlier calls or on which instance is used. Each interface method does its own
 * work: JSON parsing into a Record, Record encoding to bytes, config and component lookups,
 * form-factor detection and task unwrapping. No method calls another.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;

import app.dispatch.ConfigEntry;
import app.dispatch.ConfigRegistry;
import app.dispatch.Encoder;
import app.firebase.Coordinator;
import app.flags.ConfigSupplier;
import app.flags.RemoteConfigValues;
import app.keys.KeyResolver;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import app.tasks.ApiEndpoints;
import app.tasks.Continuation;

import app.components.ComponentContainer;
import app.components.JsonTypeAdapter;

import app.transport.Registrar;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Objects;

import app.model.Record;
import app.model.RecordBuilder;

import app.serialization.Holder;
import app.serialization.Identifiable;

import app.encoding.RecordSerializer;

import v4.RequestIds;

public final class MixedAdapters implements JsonTypeAdapter, Encoder, Identifiable, Registrar, Continuation, KeyResolver {
   /**
    * Six distinct objects of a class without instance state; they behave identically and differ
    * only by identity.
    */
   public static final MixedAdapters instance1 = new MixedAdapters();
   public static final MixedAdapters instance2 = new MixedAdapters();
   public static final MixedAdapters instance3 = new MixedAdapters();
   public static final MixedAdapters instance4 = new MixedAdapters();
   public static final MixedAdapters instance5 = new MixedAdapters();
   public static final MixedAdapters instance6 = new MixedAdapters();

   @Override
   public Object read(JsonReader reader) throws IOException {
      // static read kept for its class initialisation
      Coordinator coordinator = Holder.coordinator;
      // Keys that never appear leave the builder fields at their defaults; the loop accepts the
      // known keys in any order.
      RecordBuilder builder = new RecordBuilder();
      reader.beginObject();
      while (reader.hasNext()) {
         String name = reader.nextName();
         switch (name) {
         case "name": {
            String value = reader.nextString();
            Objects.requireNonNull(value, "Null name");
            builder.name = value;
            continue;
         }
         case "size":
            builder.size = reader.nextLong();
            continue;
         case "uuid": {
            // The uuid arrives as Base64 without line wraps and is decoded to bytes, then to text
            // with Record's charset.
            byte[] bytes = Base64.decode(reader.nextString(), Base64.NO_WRAP);
            builder.uuid = new String(bytes, Record.charset);
            continue;
         }
         case "baseAddress":
            builder.baseAddress = reader.nextLong();
            continue;
         default:
            // Unknown keys are skipped whole, including nested objects or arrays, so the reader
            // stays aligned for the next name.
            reader.skipValue();
            continue;
         }
      }
      reader.endObject();
      return builder.build();
   }

   @Override
   public Object getMaxLength() {
      // static read kept for its class initialisation
      ConfigEntry entry = ConfigRegistry.entry;
      // Throws NullPointerException if the supplier yields null, before the value is read.
      Objects.requireNonNull((RemoteConfigValues) ConfigSupplier.instance.get());
      // The long is narrowed to int by a plain cast, so a value above Integer.MAX_VALUE wraps,
      // e.g. 4294967301 becomes 5.
      return (int) ((Long) RemoteConfigValues.maxLength.value()).longValue();
   }

   @Override
   public Object apply(Object value) {
      // The argument must be a Record; the JSON text is then returned as UTF-8 bytes.
      String json = RecordSerializer.encoder.encode((Record) value);
      return json.getBytes(Charset.forName("UTF-8"));
   }

   @Override
   public Object create(ComponentContainer container) {
      // Builds the component by handing the container to the registrar's factory.
      return RemoteConfigRegistrar._lambda$getComponents$0(container);
   }

   // device form factor from the package manager's system features
   @Override
   public String resolve(Object value) {
      Context context = (Context) value;
      // Checks run in order and the first match wins: a device reporting both television and watch
      // gives "tv". Automotive is tested only from API 23 and embedded only from API 26. No match
      // returns an empty string.
      int sdk = Build.VERSION.SDK_INT;
      return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv"
            : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch"
            : sdk >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto"
            : sdk >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded"
            : "";
   }

   @Override
   public Object then(ApiEndpoints task) throws IOException {
      // static read kept for its class initialisation
      int counter = RequestIds.counter;
      if (task.isSuccessful()) {
         // On success the result must be a Bundle, or the cast throws ClassCastException.
         return (Bundle) task.getResult();
      }
      if (Log.isLoggable("Rpc", Log.DEBUG)) {
         String error = String.valueOf(task.getException());
         // 22 is the length of "Error making request: ", so the builder is sized for the prefix
         // plus the error text.
         int capacity = error.length() + 22;
         InstrumentInjector.log_d("Rpc", new StringBuilder(capacity).append("Error making request: ").append(error).toString());
      }
      // The failure is always rethrown as IOException "SERVICE_NOT_AVAILABLE", whether or not
      // debug logging ran, with the task's exception kept as the cause.
      throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
   }
}
