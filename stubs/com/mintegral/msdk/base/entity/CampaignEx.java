// Stand-in for the Mintegral SDK's base (not served here): a campaign with its id and the time it
// was cached.
package com.mintegral.msdk.base.entity;

public class CampaignEx {
    private String id;
    private long timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
