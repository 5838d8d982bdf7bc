/*
 * Copies subscription data between SubscribeEntity and ColumnEntity, so a subscribed item can be
 * opened by screens that take a column, and a column can be turned back into a subscription. Each
 * static method builds a new target object and copies the same sixteen fields one by one through
 * getters and setters, with no conversion or defaulting.
 */
package com.eldero.android.product.base.subscribe;

import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;

public class SubscribeToColumn {

    /**
     * 将SubscribeEntity转换成ColumnEntity
     *
     * @param subscribeEntity
     * @return
     */
    public static  ColumnEntity getSubscribeToColumn(SubscribeEntity subscribeEntity)
    {
        // A fresh ColumnEntity is built on each call, so the caller's SubscribeEntity is not
        // changed by this method. A null argument fails with a NullPointerException at the first
        // getter call. Fields outside the sixteen copied here keep whatever value a new
        // ColumnEntity starts with.
        ColumnEntity columnEntity =new ColumnEntity();
        columnEntity.setInventtype(subscribeEntity.getInventtype());
        columnEntity.setResourceName(subscribeEntity.getResourceName());
        columnEntity.setLightappurl(subscribeEntity.getLightappurl());
        columnEntity.setBannerid(subscribeEntity.getBannerid());
        columnEntity.setCateimgUrl(subscribeEntity.getCateimgUrl());
        columnEntity.setChannelid(subscribeEntity.getChannelid());
        columnEntity.setCommonType(subscribeEntity.getCommonType());
        columnEntity.setHudongType(subscribeEntity.getHudongType());
        columnEntity.setHudongUrl(subscribeEntity.getHudongUrl());
        columnEntity.setResourceId(subscribeEntity.getResourceId());
        columnEntity.setIslogin(subscribeEntity.getIslogin());
        columnEntity.setWeibotype(subscribeEntity.getWeibotype());
        columnEntity.setParid(subscribeEntity.getParid());
        columnEntity.setOrderid(subscribeEntity.getOrderid());
        columnEntity.setIssearch(subscribeEntity.getIssearch());
        columnEntity.setResourceType(subscribeEntity.getResourceType());
        // The returned object holds exactly the values the getters returned; nothing is trimmed,
        // parsed or checked on the way.
        return columnEntity;
    }

    /**
     * 将ColumnEntity转换成SubscribeEntity
     * @param columnEntity
     * @return
     */
    public static SubscribeEntity getColumnToSubscribe(ColumnEntity columnEntity)
    {
        // Mirror of getSubscribeToColumn: the same sixteen fields are copied and only the setter
        // order differs. A round trip through both methods therefore keeps exactly these fields
        // and leaves any others at their starting values.
        SubscribeEntity subscribeEntity=new SubscribeEntity();
        subscribeEntity.setInventtype(columnEntity.getInventtype());
        subscribeEntity.setResourceName(columnEntity.getResourceName());
        subscribeEntity.setBannerid(columnEntity.getBannerid());
        subscribeEntity.setLightappurl(columnEntity.getLightappurl());
        subscribeEntity.setCateimgUrl(columnEntity.getCateimgUrl());
        subscribeEntity.setChannelid(columnEntity.getChannelid());
        subscribeEntity.setCommonType(columnEntity.getCommonType());
        subscribeEntity.setHudongType(columnEntity.getHudongType());
        subscribeEntity.setHudongUrl(columnEntity.getHudongUrl());
        subscribeEntity.setResourceId(columnEntity.getResourceId());
        subscribeEntity.setIslogin(columnEntity.getIslogin());
        subscribeEntity.setWeibotype(columnEntity.getWeibotype());
        subscribeEntity.setParid(columnEntity.getParid());
        subscribeEntity.setOrderid(columnEntity.getOrderid());
        subscribeEntity.setIssearch(columnEntity.getIssearch());
        subscribeEntity.setResourceType(columnEntity.getResourceType());
        return  subscribeEntity;
    }



}
