/*
 * Wraps an in-app handler that may not exist at runtime, so callers can build campaign payloads,
 * register an in-app lifecycle listener and force a fresh campaign sync. Each entry point first
 * checks the handler and does nothing, or returns null, when it could not be created.
 */
package app.inapp

import android.content.Context
import app.batch.SessionManager
import app.campaign2.Campaign
import app.campaign2.CampaignMeta
import app.campaign2.DisplayControl
import app.campaign2.DisplayRule
import app.campaign2.ScreenRule
import com.moengage.inapp.internal.InAppHandlerImpl
import inapp.actions.InAppController
import sdk.lifecycle.InAppRegistry
import lifecycle.LifecycleManager
import listeners.InAppListener
import logging.Loggers
import app.modules.ModuleLogMessage
import model.CampaignRequest
import model.CampaignResult
import model.SdkInstance
import org.json.JSONObject
import session.SessionTask

object InAppHelper {

	var handler: InAppHandlerImpl?

	// The in-app module is optional; the handler stays null when it cannot be created.
	init {
		handler = try {
			// Reflective creation throws if the class cannot be instantiated; the catch turns that
			// into a logged null.
			InAppHandlerImpl::class.java.newInstance()
		} catch (_: Exception) {
			Loggers.logger.logWithDefaultLevel(message = SessionManager.IN_APP_HANDLER_NOT_FOUND)
			null
		}
	}

	/**
	 * Fills only the id, expiry and priority from the request, with fixed defaults elsewhere. It
	 * pairs the campaign's JSON with its display state. is_clicked is true only when clickStatus
	 * is exactly 1.
	 */
	fun buildPayload(request: CampaignRequest): CampaignResult? {
		return handler?.let {
			val campaign = Campaign(
				request.campaignId,
				"",
				request.expiry,
				0L,
				DisplayControl(ScreenRule(null, null)),
				"",
				CampaignMeta(request.priority, DisplayRule(false, 0L, 0L)),
				null,
				null,
				0,
				null
			)
			val showCount = request.showCount
			val lastShowSeconds = request.lastShowTime / 1000
			val isClicked = request.clickStatus == 1
			val template = Campaign.toJson(campaign)
			CampaignResult(
				template,
				JSONObject().put("show_count", showCount)
					.put("last_show_time", lastShowSeconds)
					.put("is_clicked", isClicked)
			)
		}
	}

	fun registerListener(context: Context) {
		handler?.let {
			// Holding the registry lock keeps concurrent registrations from interleaving.
			synchronized(InAppRegistry.lock) {
				Loggers.logger.logWithDefaultLevel(message = ModuleLogMessage.REGISTERING_IN_APP_LISTENER)
				LifecycleManager.listeners.add(InAppListener)
			}
		}

	}

	fun refreshInApps(context: Context, sdkInstance: SdkInstance) {
		handler?.let {
			val controller = InAppController
			val store = controller.getStore(sdkInstance)
			// Marks the store unsynced and clears stored data before the session is reset, so the
			// final sync starts from empty state.
			store.isSynced = false
			controller.getRepository(store.sdkInstance).clearData(context)
			val session = controller.getSession(context, store.sdkInstance)
			session.sdkInstance.logger.log(message = SessionTask(session, 8))
			session.resetState()
			// Pending tasks are dropped before syncing so none run against the cleared data.
			session.taskQueue.clear()
			session.syncCampaigns()
		}
	}
}
