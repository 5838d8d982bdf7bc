/*
 * Turns a column-list JSON response into ColumnEntity objects and reports the result to a Handler
 * as a Message. parserResource replaces a channel's stored rows only when the response flag
 * differs from the one FlagBlf holds for the id and type, and it signals success with
 * ColumnBlf.RESOURCE_INFO and no obj. parserCardMoreResource builds the list without touching the
 * database and sends it in msg.obj. In both, a non-null "modecode" counts as failure, and failures
 * are reported as BaseConfig.REQUEST_FAIL without obj.
 */
package com.eldero.android.product.base.column.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ColumnParserJson {
    private Context context;
    private Handler handler;
    private DbManager.DaoConfig dbconfig;
    private DbManager db;
    public static int RESOURCE_INFO = 0;

    /**
     * The caller's db is kept, so rows saved here land in the database that ColumnBlf queries.
     */
    public ColumnParserJson(Context mcontext, DbManager mdb) {
        context = mcontext;
        db = mdb;
    }

    public void parserResource(String json, Handler handler, String id, String type) {
        List<ColumnEntity> entitys = new ArrayList<>();
        FlagBlf flagsData = new FlagBlf(context, db);
        Message message = new Message();
        try {
            JSONObject rootJson = new JSONObject(json);
            // isNull is true both when modecode is absent and when it is JSON null. So
            // {"modecode":"x"} is a failure, while {"modecode":null,"resource":[...]} is parsed.
            if (!rootJson.isNull("modecode")) {
                String msg = rootJson.optString("message", "");
                if (msg != null && !"".equals(msg)) {
                }
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            } else {
                String newflag = rootJson.optString("flag", "");
                // A matching flag means the cached rows stay as they are, and the handler gets
                // REQUEST_FAIL, the same what as a real error.
                boolean hadSame = flagsData.isSame1(id, type, newflag);
                if (!hadSame) {
                    // The old rows are removed before "resource" is read. A response without that
                    // array throws after this point, leaving the channel empty and sending
                    // REQUEST_FAIL; the catch then forgets the new flag, so the next response
                    // fills the channel again.
                    db.delete(ColumnEntity.class, WhereBuilder.b("channelid" , "=" , id));
                    JSONArray arr1 = rootJson.getJSONArray("resource");
                    // An empty array still leaves the channel's rows deleted and reports
                    // RESOURCE_INFO, so a successful response can empty a channel.
                    if (arr1 != null && arr1.length() > 0) {
                        for (int i = 0; i < arr1.length(); i++) {
                            JSONObject scencelJson = arr1.getJSONObject(i);
                            ColumnEntity classifyEntity = new ColumnEntity();
                            classifyEntity.setResourceId(scencelJson.optString("resourceid", ""));
                            classifyEntity.setInventtype(scencelJson.optString("inventtype", ""));
                            classifyEntity.setResourceName(scencelJson.optString("resourcename", ""));
                            classifyEntity.setCommonType(scencelJson.optString("commontype", ""));
                            classifyEntity.setHudongType(scencelJson.optString("hudongtype", ""));
                            classifyEntity.setParid(scencelJson.optString("parid",""));
                            // channelid comes from the requested id, not the JSON, and it is the
                            // value the delete above and ColumnBlf's channel queries match.
                            classifyEntity.setChannelid(id);
                            classifyEntity.setLightappurl(scencelJson.optString("lightappurl", ""));
                            classifyEntity.setHudongUrl(scencelJson.optString("hudongurl", ""));
                            classifyEntity.setResourceType(scencelJson.optString("resourcetype", ""));
                            classifyEntity.setCateimgUrl(scencelJson.optString("cateimgurl", ""));
                            classifyEntity.setIslogin(scencelJson.optString("islogin", ""));
                            classifyEntity.setBannerid(scencelJson.optString("bannerid", ""));
                            classifyEntity.setOrderid(scencelJson.optInt("orderid", 0));
                            classifyEntity.setWeibotype(scencelJson.optString("weibotype", ""));
                            // Missing iscomment becomes 1 and missing issearch becomes 0.
                            classifyEntity.setIscomment(scencelJson.optInt("iscomment", 1));
                            classifyEntity.setIssearch(scencelJson.optInt("issearch", 0));
                            classifyEntity.setTime(scencelJson.optString("time", ""));
                            classifyEntity.setIsshowtopview(scencelJson.optString("isshowtopview", "0"));
                            classifyEntity.setIsShow("1");//设置isShow状态

                            entitys.add(classifyEntity);
                        }
                        // All entities of the response are saved in one call, after the whole
                        // array has been read.
                        db.save(entitys);
                    }
                    // No obj is attached; the receiver has to read the new rows from the database,
                    // for example through ColumnBlf.getAllcolInfo.
                    message.what = ColumnBlf.RESOURCE_INFO;
                    handler.sendMessage(message);
                } else {
                    message.what = BaseConfig.REQUEST_FAIL;
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            flagsData.isSame1(id, type, "");
            message.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(message);
        }
    }

    /**
     * Unlike parserResource, this does no flag check and no database write. channelid is set to id
     * only on the objects sent out, and isShow keeps its default "1". On success, what is wt,
     * which ColumnBlf passes as RESOURCE_MOREINFO.
     */
    public void parserCardMoreResource(String json, Handler handler, String id, String type, int wt) {
        ArrayList<ColumnEntity> entitys = new ArrayList<>();
        Message message = new Message();
        try {
            JSONObject rootJson = new JSONObject(json);
            if (!rootJson.isNull("modecode")) {
                String msg = rootJson.optString("message", "");
                if (msg != null && !"".equals(msg)) {
                }
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            } else {
                // A missing array throws into the catch. An empty array is reported as a failure
                // here, whereas parserResource reports success for it.
                JSONArray arr1 = rootJson.getJSONArray("resource");
                if (arr1 != null && arr1.length() > 0) {
                    for (int i = 0; i < arr1.length(); i++) {
                        JSONObject scencelJson = arr1.getJSONObject(i);
                        ColumnEntity classifyEntity = new ColumnEntity();
                        classifyEntity.setResourceId(scencelJson.optString("resourceid", ""));
                        classifyEntity.setInventtype(scencelJson.optString("inventtype", ""));
                        classifyEntity.setResourceName(scencelJson.optString("resourcename", ""));
                        classifyEntity.setCommonType(scencelJson.optString("commontype", ""));
                        classifyEntity.setHudongType(scencelJson.optString("hudongtype", ""));
                        classifyEntity.setParid(scencelJson.optString("parid",""));
                        classifyEntity.setChannelid(id);
                        classifyEntity.setLightappurl(scencelJson.optString("lightappurl", ""));
                        classifyEntity.setHudongUrl(scencelJson.optString("hudongurl", ""));
                        classifyEntity.setResourceType(scencelJson.optString("resourcetype", ""));
                        classifyEntity.setCateimgUrl(scencelJson.optString("cateimgurl", ""));
                        classifyEntity.setIslogin(scencelJson.optString("islogin", ""));
                        classifyEntity.setBannerid(scencelJson.optString("bannerid", ""));
                        classifyEntity.setOrderid(scencelJson.optInt("orderid", 0));
                        classifyEntity.setWeibotype(scencelJson.optString("weibotype", ""));
                        classifyEntity.setIscomment(scencelJson.optInt("iscomment", 1));
                        classifyEntity.setIssearch(scencelJson.optInt("issearch", 0));
                        classifyEntity.setTime(scencelJson.optString("time", ""));
                        classifyEntity.setIsshowtopview(scencelJson.optString("isshowtopview", "0"));
                        entitys.add(classifyEntity);
                    }
                    message.what = wt;
                    message.obj = entitys;
                    handler.sendMessage(message);
                } else {
                    message.what = BaseConfig.REQUEST_FAIL;
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(message);
        }
    }

    /**
     * Saves only the entities whose resourceId has no row under parid yet. New orderids start from
     * the orderid of the last row the first query returns: if that row has 7, three new entities
     * get 7, 8 and 9. The handler field then receives whether anything was saved.
     */
    private void changeData(ArrayList<ColumnEntity> entityList, String parid) throws DbException {
        boolean hasNews = false;
        List<ColumnEntity> list = db.selector(ColumnEntity.class).where("parid", "=", parid).and("columngroup", "=", "1").orderBy("orderid").findAll();
        if (list != null && list.size() != 0) {
            int orderid = list.get(list.size() - 1).getOrderid();
            for (ColumnEntity entity : entityList) {
                List<ColumnEntity> columnEntitylist = db.selector(ColumnEntity.class).where("parid", "=", parid).and("resourceId", "=", entity.getResourceId()).findAll();
                if (columnEntitylist == null || columnEntitylist.size() == 0) {
                    entity.setOrderid(orderid);
                    db.save(entity);
                    orderid++;
                    if (hasNews == false) {
                        hasNews = true;
                    }
                }
            }
        } else {
            // When the first query finds nothing, the whole list is saved without a duplicate
            // check, and hasNews is true even for an empty list.
            db.save(entityList);
            hasNews = true;
        }
        Message message = new Message();
        message.what = BaseConfig.COLUMN_LIST;
        // obj carries the Boolean result, with what BaseConfig.COLUMN_LIST.
        message.obj = hasNews;
        handler.sendMessage(message);
    }
}
