/*
 * Carries out one deferred action per instance as a Runnable: the constructor fixes an int kind,
 * and run switches on it, casting target and arg to the types that kind expects. The actions cover
 * measurement service and upload setup, task continuations and listener delivery, asset pack
 * extraction and state notification, auth token refresh and listener fan-out, config updates, chat
 * and stream events, and subscription removal. Each kind must be paired with operands of the
 * matching types, or run throws ClassCastException. The four-argument constructor and the
 * UploadCoordinator constructor store their operands swapped, and run reads them that way.
 */
package app.dispatch;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.firebase.auth.FirebaseAuth;
import com.livechatinc.inappchat.ChatWindowViewImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

import app.account.AccountStateListener;
import app.account.AccountUser;
import app.account.AuthCallback;
import app.auth.TokenListener;
import app.auth.TokenRefresher;
import app.auth.UserImpl;
import app.callback.RefreshListener;
import app.chat.ChatEventsListener;
import app.common.Checks;
import app.compat.CompatShim;
import app.config.ConfigEntry;
import app.config.ConfigUpdater;
import app.core.AppInstance;
import app.coretasks.CoreCompleteListener;
import app.coretasks.CoreFailureListener;
import app.coretasks.CoreListenerEntry;
import app.coretasks.CoreSuccessListener;
import app.coretasks.CoreTask;
import app.coretasks.CoreTaskImpl;
import app.executor.ConstructorTag;
import app.executor.ImmediateExecutor;
import app.firebase.AuthApiClient;
import app.firebase.RefreshRequest;
import app.firebase.ResponseData;
import app.firebase.TaggedLogger;
import app.firebase.TaskCallback;
import app.firebase.TokenData;
import app.listeners.StateListenerRegistry;
import app.logging.PerfLogger;
import app.observe.Subscription;
import app.observe.SubscriptionList;
import app.provider.ServiceConnector;
import app.remote.RemoteListener;
import app.session.SessionManager;
import app.splitinstall.CleanupNotifier;
import app.splitinstall.CleanupTask;
import app.splitinstall.ErrorDetails;
import app.splitinstall.ExtractTask;
import app.splitinstall.ExtractionException;
import app.splitinstall.ExtractionService;
import app.splitinstall.ExtractorLoop;
import app.splitinstall.IntentForwarder;
import app.splitinstall.MergeTask;
import app.splitinstall.MoveTask;
import app.splitinstall.PackStateListener;
import app.splitinstall.PatchNotifier;
import app.splitinstall.PatchTask;
import app.splitinstall.SessionRegistry;
import app.splitinstall.SessionReleaseRequest;
import app.splitinstall.SessionUpdateAction;
import app.splitinstall.StatusReporter;
import app.splitinstall.VerifyTask;
import app.stream.StreamEvent;
import app.stream.StreamHandler;
import app.tasks.ContinuationRunner;
import app.tasks.ListenerRunner;
import app.tasks.ResultContinuation;
import app.tasks.TaskCompleteListener;
import app.tasks.TaskExecutionException;
import app.tasks.TaskExecutors;
import app.tasks.TaskFailureListener;
import app.tasks.TaskHandle;
import app.tasks.TaskImpl;
import app.tasks.TaskSource;
import app.tasks.TaskSuccessListener;
import app.ui.StringUtils;

/**
 * Runs one of several deferred actions; {@code kind} selects the action and
 * {@code target}/{@code arg} hold its operands.
 */
public final class DispatchRunnable implements Runnable {
   /**
    * Selects the branch in run; values 0 to 26 have their own cases, and any other value removes a
    * subscription.
    */
   public final int kind;
   public final Object target;
   public final Object arg;

   /**
    * Stores the operands in the order given: target, then arg.
    */
   public DispatchRunnable(Object target, Object arg, int kind) {
    this.kind = kind;
    this.target = target;
    this.arg = arg;
   }

   /**
    * Stores the first argument in arg and the second in target; the tag only separates this
    * overload from the three-argument one.
    */
   public DispatchRunnable(Object target, Object arg, int kind, ConstructorTag unused) {
    this.kind = kind;
    this.arg = target;
    this.target = arg;
   }

   /**
    * Kind 1: the coordinator goes in arg and the task in target, which is how case 1 reads them.
    */
   public DispatchRunnable(UploadCoordinator target, Runnable arg) {
    this.kind = 1;
    this.arg = target;
    this.target = arg;
   }

   /**
    * Kind 20: arg is the app name that case 20 passes to AppInstance.getInstance; checkNotEmpty
    * runs on it before it is stored.
    */
   public DispatchRunnable(TokenRefresher target, String arg) {
    this.kind = 20;
    this.target = target;
    Checks.checkNotEmpty(arg);
    this.arg = arg;
   }

   /**
    * Kind 17: reads and calls the entry's complete listener while holding the entry lock; a null
    * listener means nothing is delivered.
    */
   private final void notifyComplete() {
      synchronized (((CoreListenerEntry)this.target).lock) {
         Object listener = ((CoreListenerEntry)this.target).listener;
         if ((CoreCompleteListener)listener != null) {
            ((CoreCompleteListener)listener).onComplete((CoreTask)this.arg);
         }
      }
   }

   /**
    * Kind 18: reads the task's exception under the task's own lock, nested inside the entry lock,
    * then passes it to the failure listener.
    */
   private final void notifyFailure() {
      synchronized (((CoreListenerEntry)this.target).lock) {
         Object listener = ((CoreListenerEntry)this.target).listener;
         if ((CoreFailureListener)listener != null) {
            CoreFailureListener failureListener = (CoreFailureListener)listener;
            CoreTaskImpl task = (CoreTaskImpl)(CoreTask)this.arg;
            Exception error;
            synchronized (task.lock) {
               error = task.exception;
            }
            failureListener.onFailure(error);
         }
      }
   }

   /**
    * Kind 19: passes the task result to the success listener under the entry lock, skipping
    * delivery when the listener is null.
    */
   private final void notifySuccess() {
      synchronized (((CoreListenerEntry)this.target).lock) {
         Object listener = ((CoreListenerEntry)this.target).listener;
         if ((CoreSuccessListener)listener != null) {
            ((CoreSuccessListener)listener).onSuccess(((CoreTask)this.arg).getResult());
         }
      }
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            // Kind 0: reports the given component as disconnected on the connection's client.
            MeasurementServiceClient.handleServiceDisconnected(((MeasurementServiceConnection)this.target).client, (ComponentName)this.arg);
          break;
         case 1: {
            ((UploadCoordinator)this.arg).prepare();
            UploadCoordinator coordinator = (UploadCoordinator)this.arg;
            Runnable task = (Runnable)this.target;
            coordinator.getConfig().checkOnWorkerThread();
            if (coordinator.pendingTasks == null) {
               coordinator.pendingTasks = new ArrayList<>();
            }

            coordinator.pendingTasks.add(task);
            ((UploadCoordinator)this.arg).runPendingTasks();
            return;
         }
         case 2:
            ((AppMeasurementDynamiteService)this.target).b.getEventManager().setEventListener((RemoteListener)this.arg);
          break;
         case 3: {
            // Kind 3: builds the upload components in a fixed order, initializing each before
            // storing it, and wires the settings source into the settings bridge; a null source
            // throws before the later components are created.
            UploadCoordinator coordinator = (UploadCoordinator)this.target;
            coordinator.getConfig().checkOnWorkerThread();
            LocalStore store = new LocalStore(coordinator);
            store.initialize();
            coordinator.localStore = store;
            SettingsBridge bridge = coordinator.getSettingsBridge();
            SettingsSource source = coordinator.settingsSource;
            Objects.requireNonNull(source, "null reference");
            bridge.source = source;
            PersistedState state = new PersistedState(coordinator);
            state.initialize();
            coordinator.persistedState = state;
            UploadValidator validator = new UploadValidator(coordinator);
            validator.initialize();
            coordinator.validator = validator;
            UploadQueue queue = new UploadQueue(coordinator, 0);
            queue.initialize();
            coordinator.queue = queue;
            UploadTimer timer = new UploadTimer(coordinator);
            timer.initialize();
            coordinator.timer = timer;
            coordinator.reporter = new UploadReporter(coordinator);
            // If the counts differ, for example 4 initialized against 5 expected, both numbers are
            // logged as an error and setup still continues.
            if (coordinator.componentsInitialized != coordinator.componentsExpected) {
               coordinator.getLogger().errorLog.logWithTwo("Not all upload components initialized", coordinator.componentsInitialized, coordinator.componentsExpected);
            }

            coordinator.initialized = true;
            // The same coordinator is then started: its store must be initialized, and a zero init
            // time is replaced by the current wall-clock time, so later starts keep the first
            // recorded value.
            UploadCoordinator started = (UploadCoordinator)this.target;
            started.getConfig().checkOnWorkerThread();
            LocalStore openedStore = started.localStore;
            UploadCoordinator.requireInitialized(openedStore);
            openedStore.checkInitialized();
            if (started.persistedState.initTime.get() == 0L) {
               LongPreference initTime = started.persistedState.initTime;
               Objects.requireNonNull((CompatShim)started.getClock());
               initTime.set(System.currentTimeMillis());
            }

            started.afterInitialization();
            return;
         }
         case 4:
            // Kind 4: a canceled antecedent cancels the result without running the continuation.
            if (((TaskImpl)(TaskHandle)this.arg).canceled) {
               ((ContinuationRunner)this.target).result.markCanceled();
            } else {
               Object result;
               try {
                  result = ((ContinuationRunner)this.target).continuation.then((TaskHandle)this.arg);
               } catch (TaskExecutionException e) {
                  // A TaskExecutionException is unwrapped when its cause is an Exception;
                  // otherwise the wrapper itself becomes the failure.
                  if (!(e.getCause() instanceof Exception)) {
                     ((ContinuationRunner)this.target).result.fail(e);
                     return;
                  }

                  ((ContinuationRunner)this.target).result.fail((Exception)e.getCause());
                  return;
               } catch (Exception e) {
                  ((ContinuationRunner)this.target).result.fail(e);
                  return;
               }

               ((ContinuationRunner)this.target).result.complete(result);
            }
            break;
         // Kind 5: the continuation returns another task, and the result follows that task's
         // outcome instead of taking a value directly.
         case 5: {
            TaskHandle next;
            try {
               next = (TaskHandle)((ContinuationRunner)this.target).continuation.then((TaskHandle)this.arg);
            } catch (TaskExecutionException e) {
               if (!(e.getCause() instanceof Exception)) {
                  ((ContinuationRunner)this.target).result.fail(e);
                  return;
               }

               ((ContinuationRunner)this.target).result.fail((Exception)e.getCause());
               return;
            } catch (Exception e) {
               ((ContinuationRunner)this.target).result.fail(e);
               return;
            }

            // A null returned task fails the result with a NullPointerException.
            if (next == null) {
               NullPointerException error = new NullPointerException("Continuation returned null");
               ((ContinuationRunner)this.target).result.fail(error);
            } else {
               // The runner registers for success, failure and cancellation on the returned task,
               // so whichever outcome occurs is passed on to the result.
               ImmediateExecutor executor = TaskExecutors.immediate;
               next.addSuccessListener(executor, (ContinuationRunner)this.target);
               next.addFailureListener(executor, (ContinuationRunner)this.target);
               next.addCancelListener(executor, (ContinuationRunner)this.target);
            }
            return;
         }
         case 6:
            // Kinds 6 to 8 read the listener under the runner's lock and skip delivery when it is
            // null.
            synchronized (((ListenerRunner)this.target).lockOrContinuation) {
               Object listener = ((ListenerRunner)this.target).listenerOrResult;
               if ((TaskCompleteListener)listener != null) {
                  ((TaskCompleteListener)listener).onComplete((TaskHandle)this.arg);
               }
            }
            break;
         case 7:
            synchronized (((ListenerRunner)this.target).lockOrContinuation) {
               Object listener = ((ListenerRunner)this.target).listenerOrResult;
               if ((TaskFailureListener)listener != null) {
                  TaskFailureListener failureListener = (TaskFailureListener)listener;
                  Exception error = ((TaskHandle)this.arg).getException();
                  // A failed task must carry an exception; a null one throws here before the
                  // listener runs.
                  Objects.requireNonNull(error, "null reference");
                  failureListener.onFailure(error);
               }
            }
            break;
         case 8:
            synchronized (((ListenerRunner)this.target).lockOrContinuation) {
               Object listener = ((ListenerRunner)this.target).listenerOrResult;
               if ((TaskSuccessListener)listener != null) {
                  ((TaskSuccessListener)listener).onSuccess(((TaskHandle)this.arg).getResult());
               }
            }
            break;
         // Kind 9: like kind 5, but the continuation is stored in lockOrContinuation and receives
         // the antecedent's result rather than the task; a CancellationException from it cancels
         // the result instead of failing it.
         case 9: {
            TaskHandle next;
            try {
               next = ((ResultContinuation)((ListenerRunner)this.target).lockOrContinuation).then(((TaskHandle)this.arg).getResult());
            } catch (TaskExecutionException e) {
               if (!(e.getCause() instanceof Exception)) {
                  ((ListenerRunner)this.target).onFailure(e);
                  return;
               }

               ((ListenerRunner)this.target).onFailure((Exception)e.getCause());
               return;
            } catch (CancellationException e) {
               ((TaskImpl)((ListenerRunner)this.target).listenerOrResult).markCanceled();
               return;
            } catch (Exception e) {
               ((ListenerRunner)this.target).onFailure(e);
               return;
            }

            if (next == null) {
               ((ListenerRunner)this.target).onFailure(new NullPointerException("Continuation returned null"));
            } else {
               ImmediateExecutor executor = TaskExecutors.immediate;
               next.addSuccessListener(executor, (ListenerRunner)this.target);
               next.addFailureListener(executor, (ListenerRunner)this.target);
               next.addCancelListener(executor, (ListenerRunner)this.target);
            }
            return;
         }
         case 10:
            // Kind 10: completes the task with the callable's value; an Exception fails it
            // directly, and any other Throwable is wrapped in RuntimeException so fail always
            // receives an Exception.
            try {
               ((TaskImpl)this.arg).complete(((Callable)this.target).call());
            } catch (Exception e) {
               ((TaskImpl)this.arg).fail(e);
            } catch (Throwable e) {
               ((TaskImpl)this.arg).fail(new RuntimeException(e));
            }
            return;
         case 11: {
            // Kind 11: updates the session registry with the bundle under the registry's lock, and
            // runs the extractor loop only when that update returns true.
            ExtractionService service = (ExtractionService)this.arg;
            Bundle extras = (Bundle)this.target;
            SessionRegistry registry = service.sessionRegistry;
            Objects.requireNonNull(registry);
            if ((Boolean)registry.runLocked(new SessionUpdateAction(registry, extras, 1))) {
               ExtractorLoop loop = service.extractorLoop;
               Objects.requireNonNull(loop);
               TaggedLogger logger = ExtractorLoop.logger;
               logger.debug("Run extractor loop");
               // compareAndSet lets only one caller loop at a time; a concurrent caller logs a
               // warning and returns.
               if (loop.looping.compareAndSet(false, true)) {
                  while (true) {
                     ErrorDetails nextTask;
                     try {
                        // Tasks are pulled until the queue yields null; a queue error is logged,
                        // reported only when its error code is zero or more, and ends the loop by
                        // being treated as no task.
                        nextTask = loop.taskQueue.nextTask();
                     } catch (ExtractionException e) {
                        ExtractorLoop.logger.error("Error while getting next extraction task: %s", e.getMessage());
                        if (e.errorCode >= 0) {
                           ((StatusReporter)((ServiceConnector)loop.statusReporterProvider).get()).reportError(e.errorCode);
                           loop.reportFailure(e.errorCode, e);
                        }
                        nextTask = null;
                     }

                     if (nextTask == null) {
                        break;
                     }

                     try {
                        // Each task type goes to its own handler; an unrecognized type is logged
                        // and skipped, and the loop goes on.
                        if (nextTask instanceof ExtractTask) {
                           loop.extractHandler.handle((ExtractTask)nextTask);
                           continue;
                        }

                        if (nextTask instanceof VerifyTask) {
                           loop.verifyHandler.handle((VerifyTask)nextTask);
                           continue;
                        }

                        if (nextTask instanceof MergeTask) {
                           loop.mergeHandler.handle((MergeTask)nextTask);
                           continue;
                        }

                        if (nextTask instanceof PatchTask) {
                           loop.patchHandler.handle((PatchTask)nextTask);
                           continue;
                        }

                        if (nextTask instanceof MoveTask) {
                           loop.moveHandler.handle((MoveTask)nextTask);
                           continue;
                        }

                        if (nextTask instanceof CleanupTask) {
                           loop.cleanupHandler.handle((CleanupTask)nextTask);
                           continue;
                        }

                        ExtractorLoop.logger.error("Unknown task type: %s", nextTask.getClass().getName());
                     } catch (Exception e) {
                        // A handler failure is reported with the task's own error code and does
                        // not stop the loop.
                        ExtractorLoop.logger.error("Error during extraction task: %s", e.getMessage());
                        ((StatusReporter)((ServiceConnector)loop.statusReporterProvider).get()).reportError(nextTask.errorCode);
                        loop.reportFailure(nextTask.errorCode, e);
                     }
                  }

                  // Cleared once the queue is empty, so a later kind 11 run can loop again.
                  loop.looping.set(false);
                  return;
               }

               logger.warn("runLoop already looping; return");
            }
            return;
         }
         case 12: {
            // Kind 12: iterates over a copy of the listener set, so a listener that adds or
            // removes listeners during its callback does not disturb the iteration.
            StateListenerRegistry registry = (ExtractionService)this.arg;
            AssetPackState state = (AssetPackState)this.target;
            synchronized (registry) {
               for (Iterator iterator = new HashSet<>(registry.listeners).iterator(); iterator.hasNext();) {
                  PackStateListener listener = (PackStateListener)iterator.next();
                  listener.onStateUpdate(state);
               }
            }

            return;
         }
         case 13:
            ((SessionRegistry)this.arg).release(((SessionReleaseRequest)this.target).sessionId);
            break;
         case 14:
            ((IntentForwarder)this.arg).receiver.handle((Intent)this.target);
            break;
         case 15: {
            PatchTask patchTask = (PatchTask)this.target;
            ((PatchNotifier)this.arg).listener.notifyPatched(patchTask.sessionId, patchTask.packName, patchTask.versionTag);
            return;
         }
         case 16: {
            CleanupTask cleanupTask = (CleanupTask)this.target;
            ((CleanupNotifier)this.arg).listener.notifyCleaned(cleanupTask.sessionId, cleanupTask.packName, cleanupTask.versionTag);
            break;
         }
         case 17:
            this.notifyComplete();
            break;
         case 18:
            this.notifyFailure();
            break;
         case 19:
            this.notifySuccess();
            break;
         case 20: {
            // Kind 20: refreshes the token for the user held by the named app's auth instance;
            // when no user is held, nothing happens.
            FirebaseAuth auth = FirebaseAuth.getInstance(AppInstance.getInstance((String)this.arg));
            AccountUser user = auth.f;
            if (user != null) {
               TokenData tokenData = ((UserImpl)user).tokenData;
               // checkValid runs on the token data before its refresh token is read.
               tokenData.checkValid();
               AuthApiClient apiClient = auth.e;
               AppInstance app = auth.a;
               String refreshToken = tokenData.refreshToken;
               AuthCallback callback = new AuthCallback(auth, 0);
               Objects.requireNonNull(apiClient);
               // The request carries the same callback for both success and failure.
               RefreshRequest request = new RefreshRequest(refreshToken);
               request.setApp(app);
               request.user = user;
               request.callback = callback;
               request.failureCallback = callback;
               TaskHandle refreshTask = apiClient.getRuntime().executor.submit(0, request.build());
               TokenRefresher.logger.verbose("Token refreshing started");
               RefreshListener listener = new RefreshListener(this);
               TaskImpl refreshTaskImpl = (TaskImpl)refreshTask;
               Objects.requireNonNull(refreshTaskImpl);
               // Only failures of the refresh task are observed, on the main executor, through a
               // listener that holds this runnable.
               refreshTaskImpl.addFailureListener(TaskExecutors.main, listener);
            }

            return;
         }
         case 21:
            // Kind 21: notifies token listeners first, then state listeners; copy-on-write lists
            // iterate over a snapshot, so listeners added during the loop are not called this
            // round.
            for (TokenListener listener : (CopyOnWriteArrayList<TokenListener>)((FirebaseAuth)this.arg).c) {
               listener.onTokenChanged();
            }

            for (AccountStateListener listener : (CopyOnWriteArrayList<AccountStateListener>)((FirebaseAuth)this.arg).b) {
               listener.onStateChanged();
            }

            return;
         case 22:
            // Kind 22: applies the response data to the session manager.
            SessionManager.apply((SessionManager)this.target, (ResponseData)this.arg);
            return;
         case 23:
            // Kind 23: starts a task from the callable and attaches a TaskCallback holding this
            // runnable; if call throws, the exception is set on the task source instead.
            try {
               ((TaskHandle)((Callable)this.arg).call()).addCompleteListener(new TaskCallback(this, 17));
            } catch (Exception e) {
               ((TaskSource)this.target).setException(e);
            }
            break;
         case 24: {
            ConfigUpdater updater = (ConfigUpdater)this.arg;
            ConfigEntry entry = (ConfigEntry)this.target;
            PerfLogger logger = ConfigUpdater.logger;
            // Kind 24: writes the entry's key and value through the updater.
            updater.update(entry.key, entry.value);
            break;
         }
         case 25: {
            // Kind 25: arg goes through verifyNullCast, and the chat listener receives a null
            // message plus whether the view is shown.
            ChatEventsListener listener = ((ChatWindowViewImpl)this.target).f;
            StringUtils.verifyNullCast(this.arg);
            listener.onNewMessage(null, ((ChatWindowViewImpl)this.target).isShown());
            break;
         }
         case 26:
            ((StreamHandler)this.target).channel.dispatch((StreamEvent)this.arg);
            break;
         default:
            // Any other kind marks the subscription disposed before removing it from the list.
            Subscription subscription = (Subscription)this.arg;
            subscription.disposed = true;
            ((SubscriptionList)this.target).subscriptions.remove(subscription);
      }

   }
}
