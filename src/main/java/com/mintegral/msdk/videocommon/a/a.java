/*
 * A lazily created singleton that keeps cached campaigns per unit id through campaignDao. It can
 * list them up to a limit, store a list, remove them by campaign or by unit, check whether they
 * are too old, and pass a timestamp with a unit id. Each method checks its arguments, hands the
 * work to campaignDao and catches every failure. Callers therefore get null, false or no effect
 * instead of an exception. Callers get the instance through a().
 */
package com.mintegral.msdk.videocommon.a;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.b.f;
import com.mintegral.msdk.base.b.i;
import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;

public class a {
      private static final String TAG  = a.class.getName();
      private static volatile a instance = null;
      
      private f campaignDao;
      
      /**
       * If no Context is available, campaignDao stays null and every later call ends in its catch block.
       */
      private a() {
            try {
	            Context context = com.mintegral.msdk.base.controller.a.d().i();
	            if (context != null)
	            {
		            i cacheDB = i.a(context);
		            this.campaignDao = f.a(cacheDB);
	            } else {
		            com.mintegral.msdk.base.utils.i.d(TAG, "RewardCampaignCache get Context is null");
	            }
            } catch (Exception e) {
	            e.printStackTrace();
            }
      }

      /**
       * Double-checked locking: the volatile field makes sure other threads only see a fully built
       * instance, and the lock is taken only on the first calls.
       */
      public static a a() {
            if (instance == null) {
                  synchronized (a.class) {
                        if (instance == null) {
                              instance = new a();
                        }
                  }
            }
            return instance;
      }
      

      /**
       * Returns null when unitId is empty, when campaignDao returns null, or when anything throws.
       * Otherwise it returns a new list with the null entries dropped.
       */
      public final List<CampaignEx> a(String unitId,
              int campaignLimit) {

    	  List<CampaignEx>campaigns= null;
    	try {
			if (!TextUtils.isEmpty(unitId)) {
				List<CampaignEx> cacheList = this.campaignDao.a(unitId, 0, 0, campaignLimit);
				if (cacheList != null) {
					campaigns = new ArrayList<CampaignEx>();
					for (CampaignEx ce:cacheList) {
						if (ce != null) {
							campaigns.add(ce);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	  
		return campaigns;
      }

      /**
       * Does nothing when the campaign is null or unitId is empty.
       */
      public final void a(CampaignEx campaign, String unitId) {
    	  try {
			if (campaign != null && !TextUtils.isEmpty(unitId)) {
				this.campaignDao.a(campaign.getId(), unitId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
      }

      /**
       * The campaign must be non-null and have a non-empty id; otherwise nothing is removed.
       */
      public final void a(CampaignEx campaign) {
      	try {
			if (campaign != null) {
				String campaignId = campaign.getId();
				if (!TextUtils.isEmpty(campaignId)) {
					this.campaignDao.a(campaignId);
				}
			}
      	} catch (Exception e) {
			e.printStackTrace();
		}
      }
      
      /**
       * Does nothing for an empty unit id or an empty or null list.
       */
      public final void a(String unitId,List<CampaignEx> campaigns) {

      	try {
			if (!TextUtils.isEmpty(unitId) && campaigns != null && campaigns.size()>0) {
				for (CampaignEx ce:campaigns) {
					if (ce != null) {
						// This inner catch keeps one failing campaign from stopping the rest of
						// the list from being stored.
						try {
							if (!TextUtils.isEmpty(unitId)) {
								this.campaignDao.a(ce, unitId, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
      	} catch (Exception e) {
			e.printStackTrace();
		}
      }

      
      
      /**
       * Returns true if any fetched campaign's timestamp is strictly earlier than now minus
       * survivalTime. With now 10000 and survivalTime 3000, the cutoff is 7000, so a timestamp of
       * 6500 gives true and 7000 does not. Errors give false.
       */
      public final boolean a(String unitId,
              long survivalTime) {

    	  boolean result = false;
    	  long now = System.currentTimeMillis();
    	  long oldday = now - survivalTime;
    	try {
			if (!TextUtils.isEmpty(unitId)) {
			    // The query passes 1 where the list method passes the caller's campaignLimit.
			    List<CampaignEx> campaigns = this.campaignDao.a(unitId, 0, 0, 1);
			    if (campaigns != null) {
				    for(CampaignEx campaign : campaigns){
					    if (campaign.getTimestamp() < oldday) {
						    result = true;
					    }
				    }
			    }
			}
		} catch (Throwable e) {
			com.mintegral.msdk.base.utils.i.a(TAG, e.getMessage(),e);
		}
    	  
            return result;
      }

	/**
	 * Synchronized on the singleton, so calls to this method never overlap; the other methods are
	 * not synchronized.
	 */
	public final synchronized void a(long ts, String unitId) {
		try {
			this.campaignDao.a(ts, unitId);
		} catch (Exception e) {
			e.printStackTrace();
			com.mintegral.msdk.base.utils.i.d(TAG, e.getMessage());
		}
	}
}
