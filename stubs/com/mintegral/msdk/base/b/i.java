// Stand-in for the Mintegral SDK's base (not served here): the cache database, kept in memory as
// the campaigns of each unit id, one per app.
package com.mintegral.msdk.base.b;

import android.content.Context;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class i {
    private static i instance;

    final Map<String, List<CampaignEx>> campaigns = new LinkedHashMap<String, List<CampaignEx>>();

    public static synchronized i a(Context context) {
        if (instance == null) {
            instance = new i();
        }
        return instance;
    }

    List<CampaignEx> unit(String unitId) {
        List<CampaignEx> list = campaigns.get(unitId);
        if (list == null) {
            list = new ArrayList<CampaignEx>();
            campaigns.put(unitId, list);
        }
        return list;
    }
}
