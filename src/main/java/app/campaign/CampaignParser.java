/*
 * Declares how campaign input becomes a CampaignResult2, read either from a CampaignSource or from
 * an SdkConfig.
 */
package app.campaign;

import app.support3.CampaignException;
import network.SdkConfig;
import org.json.JSONException;
import result.CampaignResult2;
import source.CampaignSource;

public interface CampaignParser {
    CampaignResult2 parseCampaign(CampaignSource campaignSource) throws JSONException;

    CampaignResult2 parseCampaignList(CampaignSource campaignSource);

    CampaignResult2 parseCampaignResponse(SdkConfig campaignResponseModel);

    /**
     * Only this variant declares CampaignException, so callers must handle it as well as
     * JSONException.
     */
    CampaignResult2 parseCampaignResponseStrict(SdkConfig campaignResponseModel) throws JSONException, CampaignException;
}
