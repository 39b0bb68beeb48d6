/*
 * Packs one of three deferred actions into a Runnable, with the constructor that is called fixing
 * kind and how the three generic fields are read in run. Kind 0 asks a Controller's action handler
 * to log out. Kind 1 shows a dialog once per SDK instance held by SdkInstanceManager. Kind 2
 * passes a flag and text back to a SignUpActivity.
 */
package core.instance;

import android.content.Context;
import android.os.Bundle;

import app.corelog.CoreLogMessages;
import app.firebase.DialogPresenter;
import app.logger.Loggers;
import app.model.SdkInstance;
import com.bratedex.eyecare.ui.user.SignUpActivity;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ActionRunnable implements Runnable {
   // 0: logout through the controller, 1: show the dialog for every instance, 2: sign-up result.
   public final int kind;
   /**
    * Holds a Context for kinds 0 and 1 and a String for kind 2; run casts it according to kind, so
    * the kind must match what the constructor stored.
    */
   public final Object value;
   public final boolean flag;
   public final Object target;

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            Controller controller = (Controller) this.target;
            Context context = (Context) this.value;
            boolean isLoggedOutFlag = this.flag;
            Intrinsics.checkNotNullParameter(controller, "this$0");
            Intrinsics.checkNotNullParameter(context, "$context");
            controller.actionHandler.logout(context, isLoggedOutFlag);
            return;
         }
         case 1: {
            Context context = (Context) this.value;
            boolean isFirstPush = this.flag;
            Bundle payload = (Bundle) this.target;

            Intrinsics.checkNotNullParameter(context, "$context");

            try {
               SdkInstanceManager manager = SdkInstanceManager.INSTANCE;
               Iterator iterator = SdkInstanceManager.instances.values().iterator();

               // The catch wraps the whole loop, so a throw for one instance skips every instance
               // after it, and the error is logged rather than propagated to the thread running
               // this.
               while(iterator.hasNext()) {
                  SdkInstance instance = (SdkInstance)iterator.next();
                  new DialogPresenter(instance).show(context, isFirstPush, "dialog", payload);
               }
            } catch (Throwable throwable) {
               Loggers.logger.logMessage(1, throwable, CoreLogMessages.CORE_ERROR);
            }
            return;
         }
         default:
            // Reached for kind 2 and for any kind other than 0 or 1.
            SignUpActivity.handleUserLoggedInResult((SignUpActivity) this.target, this.flag, (String) this.value);
            return;
      }
   }

   public ActionRunnable(Context context, boolean isFirstPush, Bundle extras) {
      this.kind = 1;
      this.value = context;
      this.flag = isFirstPush;
      this.target = extras;
   }

   public ActionRunnable(SignUpActivity activity, boolean flag, String text) {
      this.kind = 2;
      this.target = activity;
      this.flag = flag;
      this.value = text;
   }

   public ActionRunnable(Controller controller, Context context) {
      this.kind = 0;
      this.target = controller;
      this.value = context;
      // This constructor always sets flag to false, so kind 0 runnables built through it always
      // call logout with false.
      this.flag = false;
   }
}
