/*
 * Sends analytics records to two cloud backends: AVObject saves through the avoscloud SDK, and
 * StatisticsBean saves through the Bmob SaveListener API. Each record carries largely the same
 * device and user fields, gathered through DeviceUtils, DeviceIdUtils and DeviceCodeUtils and from
 * PreferenceHelper values, always using the application Context from QLApplication. report picks
 * the backend by type, while reportClick updates one existing server object and bumps a counter on
 * it. Saves run in the background, and failures are only printed or logged.
 */
package com.alrario.kuai.utils;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.bean.StatisticsBean;

import java.util.List;

public class StatisticsUploader {
    /**
     * Type 0 saves only the AVObject, 1 only the bean, and 3 the bean and then the AVObject; any
     * other value sends nothing.
     */
    public void report(int type,String className,List<String> keyList,List<String> resultList){
        switch (type) {
            case 0:
                try {
                    saveAvObject(keyList,resultList,className);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    saveBean(keyList,resultList,className);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // One try covers both calls, so an exception while building or saving the bean
                // also skips the AVObject save.
                try {
                    saveBean(keyList,resultList,className);
                    saveAvObject(keyList,resultList,className);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void reportClick(String clickPos){

        // createWithoutData refers to an existing object whose id was stored under createTableId,
        // so these puts update that record instead of creating a new one.
        final AVObject clickNumInClass = AVObject.createWithoutData("clickNum"
                ,PreferenceHelper.getInstance(QLApplication.getContext()).getString(PreferenceHelper.createTableId));
                clickNumInClass.put("uniqueUUID", DeviceIdUtils.getPseudoId(QLApplication.getContext()));
                clickNumInClass.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString(PreferenceHelper.uid));
                clickNumInClass.put("channel", DeviceUtils.getChannel(QLApplication.getContext()));
                clickNumInClass.put("extra",clickPos);
                clickNumInClass.put("channelInt",DeviceUtils.getChannelInt(QLApplication.getContext()));
                clickNumInClass.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString(PreferenceHelper.bindMobile));
                clickNumInClass.put("brand",DeviceUtils.getBrand());
                // As in the other save paths, device_name carries Build.USER and android_id
                // carries Build.ID.
                clickNumInClass.put("device_name",DeviceUtils.getBuildUser());
                clickNumInClass.put("option_version",DeviceUtils.getOsVersion());
                clickNumInClass.put("device_code",DeviceCodeUtils.getDeviceCode(QLApplication.getContext()));
                clickNumInClass.put("version_code",DeviceUtils.getVersionCode(QLApplication.getContext()));
                clickNumInClass.put("version_name", DeviceUtils.getVersionName(QLApplication.getContext()));
                clickNumInClass.put("android_id",DeviceUtils.getBuildId());
                clickNumInClass.put("phone_model",DeviceUtils.getModel());

                // The first save writes the fields above and leaves message as the server holds it;
                // the callback then increments it by 1 and saves again, so each click adds one.
                clickNumInClass.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        clickNumInClass.increment("message");
                        // With fetch-when-save on, the second save returns the server's values, so
                        // the local object ends up with the counter as the server incremented it.
                        clickNumInClass.setFetchWhenSave(true);
                        clickNumInClass.saveInBackground();

                    }
                });
    }



    /**
     * className goes to the StatisticsBean constructor. The fields match saveAvObject except that
     * no device code is set here, and the result is only logged, never returned.
     */
    private void saveBean(List<String> keyList,List<String> resultList,String className){

        StatisticsBean statisticsBean = new StatisticsBean(className);
        statisticsBean.setUniqueUUID(DeviceIdUtils.getPseudoId(QLApplication.getContext()));
        statisticsBean.setUserUid(PreferenceHelper.getInstance(QLApplication.getContext()).getString(PreferenceHelper.uid));
        statisticsBean.setChannel(DeviceUtils.getChannel(QLApplication.getContext()));
        statisticsBean.setCreateTime(PreferenceHelper.getInstance(QLApplication.getContext()).getString(PreferenceHelper.createTime));
        statisticsBean.setUserPhone(PreferenceHelper.getInstance(QLApplication.getContext()).getString(PreferenceHelper.bindMobile));
        statisticsBean.setBrand(DeviceUtils.getBrand());
        statisticsBean.setChannelInt(DeviceUtils.getChannelInt(QLApplication.getContext()));
        statisticsBean.setDeviceName(DeviceUtils.getBuildUser());
        statisticsBean.setOptionVersion(DeviceUtils.getOsVersion());
        statisticsBean.setVersionCode(DeviceUtils.getVersionCode(QLApplication.getContext()));
        statisticsBean.setVersionName(DeviceUtils.getVersionName(QLApplication.getContext()));
        statisticsBean.setPhoneModel(DeviceUtils.getModel());
        statisticsBean.setAndroidId(DeviceUtils.getBuildId());



        if (keyList != null && keyList.size() > 0 && resultList != null && resultList.size() > 0){
        }

        // Both done overloads are overridden, and each forwards to logResult by casting its Object
        // arguments to String and BmobException.
        statisticsBean.save(new SaveListener() {
            @Override
            public void done(Object objectId, Object o) {
                logResult((String) objectId,(BmobException) o);
            }

            @Override
            public void done(Object o, BmobException e) {
                logResult((String) o,e);
            }

            public void logResult(String objectId,BmobException e){
                LogUtils.log("比目:"+objectId+",异常:"+e);
            }
        });
    }



    /**
     * Builds a new object in the className class with the shared device fields, adds any caller
     * key/value pairs and saves it without waiting.
     */
    private void saveAvObject(List<String> keyList,List<String> resultList,String className){
        AVObject avObject = new AVObject(className);
        avObject.put("uniqueUUID", DeviceIdUtils.getPseudoId(QLApplication.getContext()));
        avObject.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString(PreferenceHelper.uid));
        avObject.put("channel", DeviceUtils.getChannel(QLApplication.getContext()));
        avObject.put("createTime", PreferenceHelper.getInstance(QLApplication.getContext()).getString(PreferenceHelper.createTime));
        avObject.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString(PreferenceHelper.bindMobile));
        avObject.put("brand",DeviceUtils.getBrand());
        avObject.put("channelInt",DeviceUtils.getChannelInt(QLApplication.getContext()));
        avObject.put("device_name",DeviceUtils.getBuildUser());
        avObject.put("option_version",DeviceUtils.getOsVersion());
        avObject.put("device_code",DeviceCodeUtils.getDeviceCode(QLApplication.getContext()));
        avObject.put("version_code",DeviceUtils.getVersionCode(QLApplication.getContext()));
        avObject.put("version_name", DeviceUtils.getVersionName(QLApplication.getContext()));
        avObject.put("android_id",DeviceUtils.getBuildId());
        avObject.put("phone_model",DeviceUtils.getModel());


        // Pairs keyList[i] with resultList[i], so resultList must be at least as long as keyList.
        // Otherwise get throws IndexOutOfBoundsException, report catches it, and nothing is saved;
        // extra results are ignored. A key equal to a base field, such as "brand", replaces that
        // field's value. Example: keys [a, b] with results [1] fail at i = 1.
        if (keyList != null && keyList.size() > 0 && resultList != null && resultList.size() > 0){
            for (int i=0;i<keyList.size();i++){
                avObject.put(keyList.get(i),resultList.get(i));
            }
        }

        // No callback is passed, so success or failure of this save is not reported.
        avObject.saveInBackground();
    }
}
