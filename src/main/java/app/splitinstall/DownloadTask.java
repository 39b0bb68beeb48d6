/*
 * Builds one of two binder transactions to the split-install service for a list of pack names,
 * chosen by opType, and sends it. The service's answer reaches taskSource through a
 * StartDownloadCallback. Both branches write the same parcel layout. They differ only in the
 * transaction code, the type that extra is cast to, the callback's last argument and the log
 * label. A RemoteException is logged and turned into a failed taskSource rather than thrown.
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

public final class DownloadTask extends Task {

  public final int opType;
  public final PackManager manager;
  public final List packNames;
  public final Map bundleMap;
  public final TaskCompletionSource taskSource;
  /**
   * Its type depends on opType: a List for 0 and a PackState otherwise. The casts in execute throw
   * if the two disagree.
   */
  public final Object extra;

  public DownloadTask(
      PackManager manager,
      TaskCompletionSource completionSource,
      List packNames,
      Map bundleMap,
      TaskCompletionSource taskSource,
      Object extra,
      int opType) {
    super(completionSource);
    this.opType = opType;
    this.manager = manager;
    this.packNames = packNames;
    this.bundleMap = bundleMap;
    this.taskSource = taskSource;
    this.extra = extra;
  }

  @Override
  public final void execute() {
    // A value of 0 starts downloads with transaction 2. Every other value, not just 1, falls to
    // the pack-state query with transaction 12.
    switch (opType) {
      case 0:
        List downloadNames = packNames;
        ArrayList downloadBundles = PackManager.toBundleList(downloadNames);
        try {
          PackManager manager = this.manager;
          ServiceStub serviceStub = (ServiceStub) manager.serviceClient.service;
          String packageName = manager.packageName;
          Bundle bundle = PackManager.bundleFromMap(bundleMap);
          BinderProxy proxy = (SplitServiceBinder) serviceStub;
          Parcel parcel = proxy.obtainParcel();
          // The order of writes is the layout the service reads: the package name, the typed
          // bundle list, a presence flag of 1 followed by the options bundle, then the callback
          // binder.
          parcel.writeString(packageName);
          parcel.writeTypedList(downloadBundles);
          int marker = ParcelConstants.value;
          parcel.writeInt(1);
          bundle.writeToParcel(parcel, 0);
          // The callback receives the List extra and mode 1, while the query branch passes a
          // PackState and mode 0.
          parcel.writeStrongBinder(
              new StartDownloadCallback(manager,
                      taskSource,
                  manager.callbackContext,
                      manager.callbackState,
                      (List) extra,
                      1));
          proxy.sendTransaction(2, parcel);
          return;
        } catch (RemoteException e) {
          PackManager.logger.error(e, "startDownload(%s)", packNames);
          // Wrapping the exception in a RuntimeException completes taskSource as failed, with the
          // remote cause attached.
          taskSource.setException(new RuntimeException(e));
          return;
        }
      default:
        List queryNames = packNames;
        ArrayList queryBundles = PackManager.toBundleList(queryNames);
        try {
          PackManager manager = this.manager;
          ServiceStub serviceStub = (ServiceStub) manager.serviceClient.service;
          String packageName = manager.packageName;
          Bundle bundle = PackManager.bundleFromMap(bundleMap);
          BinderProxy proxy = (SplitServiceBinder) serviceStub;
          Parcel parcel = proxy.obtainParcel();
          parcel.writeString(packageName);
          parcel.writeTypedList(queryBundles);
          int marker = ParcelConstants.value;
          parcel.writeInt(1);
          bundle.writeToParcel(parcel, 0);
          parcel.writeStrongBinder(
              new StartDownloadCallback(
                      manager,
                      taskSource,
                      manager.callbackContext,
                  manager.callbackState,
                      (PackState) extra,
                      0));
          proxy.sendTransaction(12, parcel);
          return;
        } catch (RemoteException e2) {
          PackManager.logger.error(e2, "getPackStates(%s)", packNames);
          taskSource.setException(new RuntimeException(e2));
          return;
        }
    }
  }
}
