/*
 * Acts as a PushRepository that passes each saved event to the wrapped repository and returns its
 * result. It also keeps the SDK instance, a fixed tag and a LogMessage built with 3, none of which
 * save uses.
 */
package app.richpush;

import app.campaign.LogMessage;

import event.Event;

import repository.PushRepository;

import sdk.SdkInstance;

public final class RichPushRepository implements PushRepository {
  public final SdkInstance sdkInstance;
  public final PushRepository delegate;
  public final String tag;
  public final LogMessage logger;

  public RichPushRepository(SdkInstance sdkInstance, PushRepository repository) {
    this.sdkInstance = sdkInstance;
    this.delegate = repository;
    this.tag = "RichPush_4.3.1_RichPushRepository";
    this.logger = new LogMessage(3);
  }

  @Override
  public final long save(Event event) {
    return this.delegate.save(event);
  }
}
