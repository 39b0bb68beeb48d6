/*
 * Declares storage operations for in-app data: adding, listing and deleting stat records, deleting
 * campaigns and stats older than a given time, updating and querying campaigns and their state,
 * sync, fetch and show timestamps, config and settings, plus clearing, counting, flushing and JSON
 * export. The order of calls and any shared state are left to implementations.
 */
package app.inapp.storage;

import androidx.appcompat.widget.c0_2;

import java.util.List;

import config.SdkConfig;

import org.json.JSONException;

import model.CampaignEntity;
import model.InAppSettings;
import model.StatEntity;

import app.campaign2.CampaignState;

public interface CampaignDao
{
    long insertStat(StatEntity stat);

    List getAllStats();

    int deleteStat(StatEntity stat);

    void deleteCampaignsBefore(long time);

    void deleteStatsBefore(long time);

    void updateCampaigns(List list);

    int updateState(CampaignState campaignState, String str);

    List getAllCampaigns();

    CampaignEntity getCampaignById(String str);

    List getGeneralCampaigns();

    List getSelfHandledCampaigns();

    List getTriggerCampaigns();

    long getLastSyncTime();

    void setLastSyncTime(long time);

    SdkConfig getConfig();

    long getLastFetchTime();

    void setLastFetchTime(long time);

    void setLastShowTime(long time);

    InAppSettings getSettings();

    void clearAll();

    /**
     * Declared to throw JSONException, so every caller of toJson must catch it or pass it on.
     */
    c0_2 toJson() throws JSONException;

    long getCount();

    void flush();
}
