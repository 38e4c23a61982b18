/*
 * Bmob record for device and user statistics. The constructor hands the table name to BmobObject,
 * so the same class can write rows into different tables. Every field has a setter only, so app
 * code fills a record and never reads it back through this class.
 */
package com.alrario.kuai.bean;

import cn.bmob.v3.BmobObject;

/**
 * Bmob 统计记录，表名由构造参数给出
 */
public class StatisticsBean extends BmobObject {

    private String uniqueUUID;
    private String userUid;
    /**
     * channel and channelInt are set independently, and nothing here keeps the two in agreement.
     */
    private String channel;
    /**
     * A plain string set by the caller; this class does not fill it itself.
     */
    private String createTime;
    private String userPhone;
    private String brand;
    private int channelInt;
    private String deviceName;
    private String optionVersion;
    /**
     * versionCode and versionName are separate values, an int and a string, and each must be set
     * on its own.
     */
    private int versionCode;
    private String versionName;
    private String phoneModel;
    private String androidId;

    /**
     * Every instance built with the same tableName targets the same table. A different name sends
     * the same set of fields to another table.
     */
    public StatisticsBean(String tableName) {
        super(tableName);
    }

    public void setUniqueUUID(String uniqueUUID) {
        this.uniqueUUID = uniqueUUID;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannelInt(int channelInt) {
        this.channelInt = channelInt;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOptionVersion(String optionVersion) {
        this.optionVersion = optionVersion;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
