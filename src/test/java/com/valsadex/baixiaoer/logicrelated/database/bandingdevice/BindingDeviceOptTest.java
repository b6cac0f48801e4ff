/*
 * Exercises the binding-device table behind the database manager. A second save with an existing
 * ssid updates that record and keeps its id, and the full list is sorted by the stored online
 * time. Deleting by model removes only that model's record.
 */
package com.valsadex.baixiaoer.logicrelated.database.bandingdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The binding records as the screens keep them: one per ssid, removed by model.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingDeviceOptTest {

    private final BindingDeviceDataBaseManager db = DataBaseManager.getInstance().getmBindingDeviceDataBaseManager();

    /**
     * Each save must report success. The bean is returned so the ids of two saves can be compared.
     */
    private UserDeviceInfoBean save(String model, String ssid, String name, long lastUse) {
        UserDeviceInfoBean bean = new UserDeviceInfoBean();
        bean.setmModleName(model);
        bean.setmDeviceSsid(ssid);
        bean.setmDisplayName(name);
        bean.setmDeviceOnlineTime(lastUse);
        assertTrue(db.saveBindingDeviceInfo(bean));
        return bean;
    }

    @Test
    public void savingTheSameSsidAgainUpdatesTheRecord() {
        UserDeviceInfoBean first = save("TMS4", "scope-1", "Old name", 1000);
        save("TF1", "scope-2", "Other", 2000);
        UserDeviceInfoBean again = save("TMS4", "scope-1", "New name", 3000);

        List<UserDeviceInfoBean> all = db.acceptAllBindingDevice();
        assertEquals(2, all.size());
        // The repeated ssid reuses the first record's id instead of adding a row, which is why two
        // records remain, not three.
        assertEquals(first.getmDeviceId(), again.getmDeviceId());
        // most recently used first
        assertEquals("New name", all.get(0).getmDisplayName());
        // scope-2, last used at 2000, now follows scope-1, which was re-saved at 3000.
        assertEquals("scope-2", all.get(1).getmDeviceSsid());
    }

    @Test
    public void unbindingDeletesByModel() {
        save("TMS4", "scope-1", "A", 1000);
        save("TF1", "scope-2", "B", 2000);

        assertTrue(db.deleteDevUserInfoFromUserModel("TMS4"));
        // After the delete, a lookup of that model returns null, while the other model's record is
        // untouched.
        assertNull(db.acceptBindDeviceInfoFromModel("TMS4"));
        assertEquals("B", db.acceptBindDeviceInfoFromModel("TF1").getmDisplayName());
        assertEquals(1, db.acceptAllBindingDevice().size());
    }
}
