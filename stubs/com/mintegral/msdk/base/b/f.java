// Stand-in for the Mintegral SDK's base (not served here): the campaign store over the cache
// database.
package com.mintegral.msdk.base.b;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class f {
    private final i db;

    private f(i db) {
        this.db = db;
    }

    public static f a(i db) {
        return new f(db);
    }

    /**
     * The unit's campaigns, at most limit of them when limit is above 0.
     */
    public synchronized List<CampaignEx> a(String unitId, int type, int level, int limit) {
        List<CampaignEx> list = db.unit(unitId);
        return new ArrayList<CampaignEx>(limit > 0 && limit < list.size() ? list.subList(0, limit) : list);
    }

    /**
     * Deletes the campaign from the unit.
     */
    public synchronized void a(String campaignId, String unitId) {
        remove(db.unit(unitId), campaignId);
    }

    /**
     * Deletes the campaign from every unit.
     */
    public synchronized void a(String campaignId) {
        for (List<CampaignEx> list : db.campaigns.values()) {
            remove(list, campaignId);
        }
    }

    /**
     * Saves the campaign in the unit, in place of one with the same id.
     */
    public synchronized void a(CampaignEx campaign, String unitId, int type) {
        List<CampaignEx> list = db.unit(unitId);
        remove(list, campaign.getId());
        list.add(campaign);
    }

    /**
     * Sets the timestamp of the unit's campaigns.
     */
    public synchronized void a(long timestamp, String unitId) {
        for (CampaignEx campaign : db.unit(unitId)) {
            campaign.setTimestamp(timestamp);
        }
    }

    private static void remove(List<CampaignEx> list, String campaignId) {
        for (Iterator<CampaignEx> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getId().equals(campaignId)) {
                it.remove();
            }
        }
    }
}
