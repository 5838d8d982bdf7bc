/*
 * Keeps column rows (ColumnEntity) in the local xUtils database and fetches column lists over
 * HTTP. The list queries run on a new thread and report to the Handler given to the constructor
 * with what 123. The payload is a List, or for getAllcolInfoShow a Bundle of two lists.
 * getColInfo, getFatherColInfo and getCateColumn return their results on the calling thread
 * instead. Each request method stores parid and type, gets a flag for that pair from FlagBlf,
 * builds a URL and passes the response to ColumnParserJson, which messages the same Handler. An
 * object built with the one-argument constructor has no Handler, so it suits only the three
 * synchronous queries, update and changeDYstate.
 */
package com.eldero.android.product.base.column.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ColumnBlf {
    private DbManager.DaoConfig dbconfig;
    private Handler handler;
    private Activity activity;
    /**
     * These two values choose the parser in xRequestOnThread. They are also the Message.what the
     * parsers send on success: 0 means the list was stored in the database, and 111 means a card
     * list arrives in msg.obj.
     */
    public static int RESOURCE_INFO = 0;
    public static int RESOURCE_MOREINFO = 111;
    /**
     * Set by each request method just before xRequestOnThread reads it, so it holds the id of the
     * latest request.
     */
    private String parid;
    //2代表是所有数据接口 3代表是子栏目接口
    private String type;

    private String channelid;


    private DbManager db;

    public ColumnBlf(Activity mactivity){
        activity = mactivity;
        // Both constructors open the database by the same BaseConfig name and version, and this db
        // is handed on to FlagBlf and ColumnParserJson, so rows the parser saves are the ones
        // these queries read.
        dbconfig = new DbManager.DaoConfig()
                .setDbName(BaseConfig.DB_NAME)
                .setDbVersion(BaseConfig.DB_VERSION)
                .setAllowTransaction(true);
        db = x.getDb(dbconfig);
    }
    public ColumnBlf(Activity mactivity, Handler mhandler){
        activity = mactivity;
        handler = mhandler;
        dbconfig = new DbManager.DaoConfig()
                .setDbName(BaseConfig.DB_NAME)
                .setDbVersion(BaseConfig.DB_VERSION)
                .setAllowTransaction(true);
        db = x.getDb(dbconfig);
    }

    /**
     * 数据库方法
     */
    //获取data数据
    public void getAllcolInfo(final String channelid) {
        // The request methods set type again before xRequestOnThread reads it, so this value
        // matters only when xRequestOnThread is called directly.
        type = "2";
        new Thread(){
            public void run(){
                List<ColumnEntity> columnList = new ArrayList<>();
                try {
                    // Only rows of this channel with isShow "1", sorted by orderid. On no rows or
                    // a query error, columnList stays as the new empty list, so the handler never
                    // receives null.
                    List<ColumnEntity> list = db.selector(ColumnEntity.class).where("channelid", "=", channelid).and("isShow","=","1").orderBy("orderid").findAll();
                    if (list != null && list.size() > 0) {
                        columnList= list;
                    }
                }catch (Exception e) {

                    e.printStackTrace();
                }
                // Sent on every path, so an empty list stands both for a channel with no rows and
                // for a failed query.
                Message msg = new Message();
                msg.what = 123;
                msg.obj = columnList;
                handler.sendMessage(msg);
            };
        }.start();
    }

    public void getLevelAllcolInfo(final String channelid) {
        type = "2";
        new Thread(){
            public void run(){
                List<ColumnEntity> columnList = new ArrayList<>();
                try {
                    // Same as getAllcolInfo but without the isShow filter, so rows with isShow "0"
                    // are included.
                    List<ColumnEntity> list = db.selector(ColumnEntity.class).where("channelid", "=", channelid).orderBy("orderid").findAll();
                    if (list != null && list.size() > 0) {
                        columnList= list;
                    }
                }catch (Exception e) {

                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 123;
                msg.obj = columnList;
                handler.sendMessage(msg);
            };
        }.start();
    }
//按isShow获取数据，按orderid排序（先查0，在查1）
    public void getAllcolInfoShow(final String channelid) {
        new Thread(){
            public void run(){
                ArrayList<ColumnEntity> noShowListarray=new ArrayList<ColumnEntity>();
                ArrayList<ColumnEntity> isShowListarray = new ArrayList<ColumnEntity>();
                try {
                    List<ColumnEntity> list = db.selector(ColumnEntity.class).where("channelid", "=", channelid).and("isShow", "=", "0").orderBy("orderid").findAll();
                    List<ColumnEntity> list1 = db.selector(ColumnEntity.class).where("channelid", "=", channelid).and("isShow","=", "1").orderBy("orderid").findAll();
                    if (list != null && list.size() > 0) {
                        noShowListarray.addAll(list);
                    }
                    if (list1 != null && list1.size() > 0) {
                        isShowListarray.addAll(list1);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // The receiver must read msg.obj as a Bundle with keys noShowList and isShowList,
                // even though what is 123 as in the other two queries. putSerializable needs a
                // Serializable value, which ArrayList of the Serializable ColumnEntity is.
                Bundle bundle=new Bundle();
                bundle.putSerializable("noShowList",noShowListarray);
                bundle.putSerializable("isShowList",isShowListarray);

                Message msg = new Message();
                msg.what = 123;
                msg.obj = bundle;
                handler.sendMessage(msg);
            };
        }.start();
    }

    //更新列表orderid
    public void update(final List<ColumnEntity> columnlist,final String channelid){
        new Thread(){
            public void run(){
                try {
                    // Every row of the channel is deleted first, then the list is saved in its
                    // given order with orderid 1000+i, so the third entity gets 1002. Channel rows
                    // left out of columnlist are gone after this.
                    db.delete(ColumnEntity.class, WhereBuilder.b("channelid", "=", channelid));
                    for (int i = 0; i < columnlist.size(); i++) {
                        ColumnEntity entity=columnlist.get(i);
                        entity.setOrderid(1000+i);
                        db.save(entity);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            };
        }.start();
    }

    //更新列表状态
    public void changeDYstate(final ColumnEntity entity,final String channelid){
        // A null entity starts no thread and sends nothing.
        if (entity!=null){
            new Thread(){
                public void run(){
                    try {
                        // Rows are matched by resourceid and channel rather than by tid, so every
                        // copy of that resource in the channel is removed before the one entity is
                        // saved.
                        db.delete(ColumnEntity.class, WhereBuilder.b("resourceid","=",entity.getResourceId()).and("channelid", "=", channelid));
                        db.save(entity);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }

    /**
     * Runs on the caller's thread and returns the children of parid within one channel, sorted by
     * orderid, or an empty list on no rows or a DbException.
     */
    public List<ColumnEntity> getColInfo(String channelid, String parid) {
        type = "3";
        List<ColumnEntity> columnList = new ArrayList<>();
        try {
            List<ColumnEntity> list = db.selector(ColumnEntity.class).where("parid", "=", parid).and("channelid", "=", channelid).orderBy("orderid").findAll();
            if (list != null && list.size() > 0) {
                columnList.addAll(list);
            }
        }catch (DbException e) {
            e.printStackTrace();
        }
        return columnList;
    }

    /**
     * Same as getColInfo but across every channel.
     */
    public List<ColumnEntity> getFatherColInfo(String parid) {
        type = "3";
        List<ColumnEntity> columnList = new ArrayList<>();
        try {
            List<ColumnEntity> list = db.selector(ColumnEntity.class).where("parid", "=", parid).orderBy("orderid").findAll();
            if (list != null && list.size() > 0) {
                columnList.addAll(list);
            }
        }catch (DbException e) {
            e.printStackTrace();
        }
        return columnList;
    }

    /**
     * Matches the row's resourceid column, not its channelid, against the argument. Returns the
     * first match, or a new default entity (empty strings, isShow "1") when nothing matches or the
     * query fails, and never returns null.
     */
    public ColumnEntity getCateColumn(String channelid){
        ColumnEntity entity = new ColumnEntity();
        try {
            List<ColumnEntity> list = db.selector(ColumnEntity.class).where("resourceid", "=", channelid).findAll();
            if (list != null && list.size() != 0) {
                entity = list.get(0);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 网络请求方法集合
     */

    //请求所有的时候
    public void requestAllcolUrl(String id) {
        // parid and type are fields copied when the request is sent, so each response is stored
        // with the values of its own request.
        this.parid = id;
        type = "2";
        // The flag stored for this id and type goes into the URL; parserResource later compares
        // the flag the server returns against it through isSame1 with the same id and type.
        FlagBlf flagsData = new FlagBlf(activity, db);
        String flag = flagsData.queryFlag(id, type);
        String strUrl = BaseRequestUrl.getInstance().getAllcolUrl(id, flag);
        xRequestOnThread(strUrl, RESOURCE_INFO);
    }
    //请求子栏目的时候
    public void requestColUrl(String id) {
        this.parid = id;
        type = "3";
        FlagBlf flagsData = new FlagBlf(activity, db);
        String flag = flagsData.queryFlag(id, type);
        String strUrl = BaseRequestUrl.getInstance().getColUrl(id, flag);
        xRequestOnThread(strUrl, RESOURCE_INFO);
    }
    public void requestCardColUrl(String id, String cardtype , String orderid) {
        this.parid = id;
        type = "3";
        FlagBlf flagsData = new FlagBlf(activity, db);
        String flag = flagsData.queryFlag(id, type);
        String strUrl = BaseRequestUrl.getInstance().getCardColUrl(id, flag, cardtype, orderid);
        // cardtype "1" goes to parserResource, which stores the rows. "2" goes to
        // parserCardMoreResource, which only delivers them with what 111. Any other cardtype sends
        // no request and no message.
        if ("1".equals(cardtype)){
            xRequestOnThread(strUrl, RESOURCE_INFO);
        }else if ("2".equals(cardtype)){
            xRequestOnThread(strUrl, RESOURCE_MOREINFO);
        }
    }

    public void xRequestOnThread(String mstrUrl, final int wt) {
        RequestParams params = new RequestParams(mstrUrl);
        final String reqParid = parid;
        final String reqType = type;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successString) {
                ColumnParserJson classifyParserJson = new ColumnParserJson(activity, db);
                // If wt is neither constant, a successful response is not parsed and no message is
                // sent.
                if (wt == ColumnBlf.RESOURCE_INFO) {
                    classifyParserJson.parserResource(successString, handler, reqParid, reqType);
                } else if (wt == ColumnBlf.RESOURCE_MOREINFO){
                    classifyParserJson.parserCardMoreResource(successString, handler, reqParid, reqType, wt);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Carries only what, with no obj. onCancelled sends nothing, so a cancelled
                // request leaves the handler without any message.
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }
            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }
}
