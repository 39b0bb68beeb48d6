/*
 * Contract for campaign network work: checking a candidate's eligibility, turning a payload into a
 * result, running a request and saving a campaign source.
 */
package app.remote;

import model.CampaignResult2;

import network.CampaignCandidate;
import network.CampaignPayload;
import network.CampaignSource;
import network.NetworkRequest;
import network.NetworkResponse;

public interface NetworkRepository {
    boolean isEligible(CampaignCandidate campaign);
    CampaignResult2 prepareResult(CampaignPayload campaignPayload);
    NetworkResponse executeRequest(NetworkRequest networkRequest);
    void storeData(CampaignSource campaignEntity);
}
