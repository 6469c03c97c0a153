/*
 * Checks three small parts. The notification service must answer with an empty array, the device
 * chooser must have an empty content view, and a campaign cache reached through single-letter
 * members must give the results the assertions expect.
 */
package brinovan.hdphotocallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.videocommon.a.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import brinovan.hdphotocallerid.Activity.DeviceChooser;
import brinovan.hdphotocallerid.Serveces.NotificationService;

@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {

    @Test
    public void notificationServiceAnswersAnEmptyArrayWhenRefused() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // Expects an empty array, not null, when the service is refused the notifications.
        assertEquals(0, service.getActiveNotifications().length);
    }

    @Test
    public void deviceChooserSetsNoLayout() {
        DeviceChooser chooser = Robolectric.buildActivity(DeviceChooser.class).setup().get();
        // android.R.id.content is the frame every activity has, so no children means no layout was
        // set.
        assertEquals(0, ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildCount());
    }

    private static CampaignEx campaign(String id, long timestamp) {
        CampaignEx campaign = new CampaignEx();
        campaign.setId(id);
        campaign.setTimestamp(timestamp);
        return campaign;
    }

    /**
     * Joins ids in list order, so "123" means three campaigns in stored order and an empty list
     * gives "".
     */
    private static String ids(List<CampaignEx> campaigns) {
        StringBuilder ids = new StringBuilder();
        for (CampaignEx campaign : campaigns) {
            ids.append(campaign.getId());
        }
        return ids.toString();
    }

    @Test
    public void campaignCacheStoresListsDeletesAndExpires() {
        com.mintegral.msdk.base.controller.a.d().a(RuntimeEnvironment.getApplication());
        a cache = a.a();
        long now = System.currentTimeMillis();
        cache.a("unit", Arrays.asList(campaign("1", now), campaign("2", now), campaign("3", now)));
        cache.a("other", Arrays.asList(campaign("2", now)));
        // The test expects a limit of 0 to return all three, 2 to return the first two in stored
        // order, and an empty key to give null.
        assertEquals("123", ids(cache.a("unit", 0)));
        assertEquals("12", ids(cache.a("unit", 2)));
        assertNull(cache.a("", 2));

        // Expected: the call with a key removes "1" only from "unit", and the keyless call below
        // removes "2" from both "unit" and "other".
        cache.a(campaign("1", now), "unit");
        assertEquals("23", ids(cache.a("unit", 0)));
        cache.a(campaign("2", now));
        assertEquals("3", ids(cache.a("unit", 0)));
        assertEquals("", ids(cache.a("other", 0)));

        // Expected: fresh timestamps fall within 60000 ms, and once the unit's time is set 120000
        // ms back, past that window, the check turns true.
        assertFalse(cache.a("unit", 60000L));
        cache.a(now - 120000L, "unit");
        assertTrue(cache.a("unit", 60000L));
    }
}
