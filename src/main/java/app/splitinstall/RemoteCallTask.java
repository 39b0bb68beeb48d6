/*
 * Sends one of three binder transactions to the split-install service, picked by opType: remove a
 * module (13), cancel downloads for a list of packs (14), or sync packs from a map (5). Each
 * branch writes the package name first and a strong binder callback last. The callback, not this
 * method, completes taskSource when the service replies. The payload's type must match the branch
 * (String, List or Map), since each branch casts it.
 */
package app.splitinstall;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import binder.BinderProxy;
import core.ParcelConstants;
import core.ServiceStub;
import core.SplitServiceBinder;
import core.Task;
import tasks.TaskCompletionSource;

public final class RemoteCallTask extends Task {

  public final int opType;
  public final PackManager manager;
  /**
   * Holds a String module name for opType 0, a List of pack names for 1, and a Map for any other
   * value.
   */
  public final Object payload;
  public final TaskCompletionSource taskSource;

  public RemoteCallTask(
      PackManager manager,
      TaskCompletionSource completionSource,
      Object payload,
      TaskCompletionSource taskSource,
      int opType) {
    super(completionSource);
    this.opType = opType;
    this.manager = manager;
    this.payload = payload;
    this.taskSource = taskSource;
  }

  @Override
  public final void execute() {
    // Any value other than 0 or 1 is treated as a sync request.
    switch (opType) {
      case 0:
        try {
          PackManager manager = this.manager;
          ServiceStub serviceStub = (ServiceStub) manager.serviceClient.service;
          String packageName = manager.packageName;
          // This cast sits inside the try, but only RemoteException is caught, so a wrong payload
          // type escapes execute as a ClassCastException.
          String moduleName = (String) payload;
          Bundle bundle = new Bundle();
          // The session id is fixed at 0, and the request is identified by the module name alone.
          bundle.putInt("session_id", 0);
          bundle.putString("module_name", moduleName);
          BinderProxy proxy = (SplitServiceBinder) serviceStub;
          Parcel parcel = proxy.obtainParcel();
          parcel.writeString(packageName);
          int marker = ParcelConstants.value;
          // Each Bundle is preceded by a presence flag of 1, so this branch writes two
          // flag-and-bundle pairs: the request bundle, then the options bundle.
          parcel.writeInt(1);
          bundle.writeToParcel(parcel, 0);

          Bundle options = PackManager.createOptionsBundle();
          parcel.writeInt(1);
          options.writeToParcel(parcel, 0);

          parcel.writeStrongBinder(
              new SessionCallback(manager, taskSource, 4));
          // On RemoteException this branch logs and fails taskSource.
          proxy.sendTransaction(13, parcel);
          return;
        } catch (RemoteException e) {
          PackManager.logger.error(e, "removePack(%s)", (String) payload);
          taskSource.setException(new RuntimeException(e));
          return;
        }
      case 1:
        {
          List packNames = (List) payload;
          ArrayList bundles = PackManager.toBundleList(packNames);
          try {
            PackManager manager = this.manager;
            ServiceStub serviceStub = (ServiceStub) manager.serviceClient.service;
            String packageName = manager.packageName;
            Bundle options = PackManager.createOptionsBundle();
            BinderProxy proxy = (SplitServiceBinder) serviceStub;
            Parcel parcel = proxy.obtainParcel();
            parcel.writeString(packageName);
            // Unlike the remove branch, no request bundle is sent here, and the pack list is
            // written before the options bundle.
            parcel.writeTypedList(bundles);
            int marker = ParcelConstants.value;
            parcel.writeInt(1);
            options.writeToParcel(parcel, 0);
            parcel.writeStrongBinder(new SessionCallback(manager, taskSource, 0));
            proxy.sendTransaction(14, parcel);
            return;
          } catch (RemoteException e2) {
            // As with case 0, a RemoteException is logged and fails taskSource.
            PackManager.logger.error(e2, "cancelDownloads(%s)", packNames);
            taskSource.setException(new RuntimeException(e2));
            return;
          }
        }
      default:
        try {
          PackManager manager = this.manager;
          ServiceStub serviceStub = (ServiceStub) manager.serviceClient.service;
          String packageName = manager.packageName;
          // The sync branch carries only the bundle built from the Map and writes no options
          // bundle.
          Bundle bundle = PackManager.bundleFromMap((Map) payload);
          BinderProxy proxy = (SplitServiceBinder) serviceStub;
          Parcel parcel = proxy.obtainParcel();
          parcel.writeString(packageName);
          int marker = ParcelConstants.value;
          parcel.writeInt(1);
          bundle.writeToParcel(parcel, 0);
          // The reply goes to a SyncCallback rather than a SessionCallback.
          parcel.writeStrongBinder(new SyncCallback(manager, taskSource, 0));
          proxy.sendTransaction(5, parcel);
          return;
        } catch (RemoteException e3) {
          PackManager.logger.error(e3, "syncPacks");
          // This branch also fails taskSource when the remote call cannot be sent.
          taskSource.setException(new RuntimeException(e3));
          return;
        }
    }
  }
}
