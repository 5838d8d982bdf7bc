/*
 * Keeps the locally stored HotsearchEntity rows whose mack is "f" in the shared xUtils database.
 * It saves them with a timestamp, deletes one or all of them, and loads up to five of them on a
 * worker thread. Results reach the caller only through the Handler passed in: what 333 carries the
 * loaded list and 444 follows clearing. Insert and single delete report nothing and run on the
 * calling thread.
 */
package com.eldero.android.product.base.search.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;
import com.eldero.android.product.config.BaseConfig;

public class SearchHistoryBlf {

   private Handler handler;
   private DbManager.DaoConfig dbconfig;
   private DbManager db;

	public SearchHistoryBlf(Activity activity, Handler handler) {
		this.handler = handler;
		// Uses the same database name and version as the other helpers, so all of them open one
		// SQLite file; transactions are enabled.
		dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME).setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true);
        db = x.getDb(dbconfig);
	}


   /**
    * 查询收藏的条目
    */
    public  void getInfoList() {
	   Thread t = new Thread() {
		   public void run() {
		       List<HotsearchEntity> infoList = new ArrayList<HotsearchEntity>();
		       try {
		           // The second argument of orderBy asks for descending order, so rows come sorted
		           // by collectiontime from highest to lowest.
		           List<HotsearchEntity> list = db.selector(HotsearchEntity.class)
		        		   .where("mack", "=", "f").orderBy("collectiontime", true)
		        		   .findAll();
		           if (null != list && list.size() > 0) {
		        	   infoList = list;
		        	   // Trims the list to its first five rows. Once i passes 4, the element at i
		        	   // is removed and i is stepped back. With 7 rows, indexes 5 and 6 are
		        	   // removed and 5 rows remain.
		        	   for(int i = 0;i<infoList.size();i++){
		        		   if(i>4){
		        			   infoList.remove(i);
		        			   i--;
		        		   }
		        	   }
		           }
		       } catch (DbException e) {
		           e.printStackTrace();
		       }
		       // Sent even when the query failed or found nothing; obj is then an empty list.
		       Message message = new Message();
				message.what = 333;
				message.obj = infoList;
				handler.sendMessage(message);
		   }
		};
	   t.start();
   }

	/**
	 * 插入收藏的条目
	 */
   public void insertCollection(HotsearchEntity infoEntity){
	   // The time is stored as text of the epoch milliseconds and is the sort key used by
	   // getInfoList.
	   infoEntity.setCollectiontime(String.valueOf(System.currentTimeMillis()));
	   Log.i("hhj", "insertCollection: " + infoEntity.getCollectiontime());
	   infoEntity.setMack("f");
	   try {
		   db.save(infoEntity);
		   Log.i("hhj", "insertCollection: 保存成功");
	   } catch (DbException e) {
		   e.printStackTrace();
	   }
   }
   public void deleteCollection(String infoid){
  	 try {
  		db.delete(HotsearchEntity.class, WhereBuilder.b("infoid", "=", infoid).and("mack", "=", "f"));
  	 } catch (DbException e) {
  		 e.printStackTrace();
  	 }
   }

   public void deleteall() throws DbException{
       // If the delete throws, the exception reaches the caller and message 444 is never sent.
       db.delete(HotsearchEntity.class, WhereBuilder.b("mack", "=", "f"));
       Message message = new Message();
       message.what = 444;
       handler.sendMessage(message);
   }

}
