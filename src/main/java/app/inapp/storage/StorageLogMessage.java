/*
 * Builds log strings for a LocalRepository, each starting with that repository's tag and followed
 * by a method label that an index, fixed at construction, picks. invoke, from a_2, hands every
 * index to getMessage, so the text is put together on each call rather than once.
 */
package app.inapp.storage;

import vf.a_2;

import support.g_2;

public final class StorageLogMessage extends g_2 implements a_2
{
    /**
     * Indexes 0 to 16 have their own text; any other value, negatives included, falls to the
     * default writeStats label, e.g. index 17 or -1.
     */
    public final int index;
    /**
     * Must be non-null: getMessage reads its tag on every call and would throw
     * NullPointerException otherwise.
     */
    public final LocalRepository store;

    @Override
    public final Object invoke()
    {
        // Every case returns getMessage(), so the result depends only on the switch in getMessage.
        switch (index) {
            case 0:
                return getMessage();
            case 1:
                return getMessage();
            case 2:
                return getMessage();
            case 3:
                return getMessage();
            case 4:
                return getMessage();
            case 5:
                return getMessage();
            case 6:
                return getMessage();
            case 7:
                return getMessage();
            case 8:
                return getMessage();
            case 9:
                return getMessage();
            case 10:
                return getMessage();
            case 11:
                return getMessage();
            case 12:
                return getMessage();
            case 13:
                return getMessage();
            case 14:
                return getMessage();
            case 15:
                return getMessage();
            case 16:
                return getMessage();
            default:
                return getMessage();
        }
    }

    public final String getMessage()
    {
        switch (index) {
            case 0: return store.tag + " addOrUpdateInApp() : ";
            case 1: return store.tag + " campaignsEligibleForDeletion() : ";
            case 2: return store.tag + " deleteExpiredCampaignsFromDb() :";
            case 3: return store.tag + " deleteStatById() : ";
            case 4: return store.tag + " getAllCampaignIds() : ";
            case 5: return store.tag + " getAllCampaigns() : ";
            case 6: return store.tag + " getCampaignById() : ";
            case 7: return store.tag + " getGeneralCampaigns() : ";
            case 8: return store.tag + " selfHandledCampaigns() : ";
            case 9: return store.tag + " getStats() : ";
            // 9 and 10 give the same text, as do 11 and 12 and also 14 and 15, so those pairs
            // can't be told apart in a log.
            case 10: return store.tag + " getStats() : ";
            case 11:return store.tag + " getStoredCampaigns() : ";
            case 12: return store.tag + " getStoredCampaigns() : ";
            case 13: return store.tag + " getTriggerCampaigns() : ";
            case 14: return store.tag + " updateStateForCampaign() : ";
            case 15: return store.tag + " updateStateForCampaign() : ";
            case 16: return store.tag + " writeStats(): will write in-app stats to storage.";
            default: return store.tag + " writeStats() : ";
        }
    }

    /**
     * Keeps the repository itself, not its tag, so the tag is read each time a message is built.
     */
    public StorageLogMessage(LocalRepository store,int index)
    {
        super(0);
        this.index = index;
        this.store = store;
    }
}
