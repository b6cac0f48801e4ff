package com.valsadex.baixiaoer.logicrelated.database.bandingdevice;

/**
 * 绑定设备记录的管理：BindingDeviceOpt 的增删改查，加上按型号解绑
 */
public class BindingDeviceDataBaseManager extends BindingDeviceOpt {

    /**
     * delete the binding record of a device model
     *
     * @param model device model name
     */
    public boolean deleteDevUserInfoFromUserModel(String model) {
        return deleteBindingDeviceInfoRecordFromDevModel(model);
    }
}
