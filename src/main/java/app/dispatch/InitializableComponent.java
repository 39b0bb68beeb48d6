/*
 * Base for components that become initialized at most once and report both their creation and
 * their initialization to a MeasurementHost. The constructor raises the host's component count.
 * forceInitialize always notifies the host and sets the flag, while initialize does so only when
 * shouldInitialize returns false. checkInitialized lets callers guard work that needs a finished
 * component.
 */
package app.dispatch;

import app.base.AccountData;

/**
 * Component that may be initialized only once and is counted by its host.
 */
public abstract class InitializableComponent extends AccountData {
   public boolean initialized;

   /**
    * Each construction adds one to the host's componentCount, whether or not the component is ever
    * initialized.
    */
   public InitializableComponent(MeasurementHost context) {
      super(context);
      ((MeasurementHost) super.host).componentCount++;
   }

   public void onInitialize() {
   }

   public abstract boolean shouldInitialize();

   public final boolean isInitialized() {
      return this.initialized;
   }

   public final void checkInitialized() {
      if (!this.isInitialized()) {
         throw new IllegalStateException("Not initialized");
      }
   }

   /**
    * When shouldInitialize returns true, nothing is recorded and the component stays
    * uninitialized; when it returns false, the host is told and the flag set, without calling
    * onInitialize.
    */
   public final void initialize() {
      if (this.initialized) {
         throw new IllegalStateException("Can't initialize twice");
      }
      if (!this.shouldInitialize()) {
         ((MeasurementHost) super.host).onComponentInitialized();
         this.initialized = true;
      }
   }

   /**
    * Runs the onInitialize hook before notifying the host and setting the flag; if the hook
    * throws, the component stays uninitialized and the host is not notified.
    */
   public final void forceInitialize() {
      if (this.initialized) {
         throw new IllegalStateException("Can't initialize twice");
      }
      this.onInitialize();
      ((MeasurementHost) super.host).onComponentInitialized();
      this.initialized = true;
   }
}
