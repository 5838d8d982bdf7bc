/*
 * Holds a process-wide, name-keyed map of objects. It is filled once at class load from the
 * registry.names list in the ImageResources bundle, with each name mapped to a new instance of its
 * registry.<name>.className.
 */
package com.eldero.unil.imagehandler;

import com.eldero.common.log.LogWriter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * @功能：此类是注册所有的水印处理类对象到单例MAP中
 * */
public class Registry
{
	  private static Map map = null;
	  
	  static 
	  {
		  // Synchronized because get and set are static and may be reached from several threads.
		  map = Collections.synchronizedMap(new HashMap()); // 线程同步的 Map
	    try
	    {
	      ResourceBundle rb = ResourceBundle.getBundle("com.eldero.unil.imagehandler.ImageResources");
	      String names = rb.getString("registry.names");
	      StringTokenizer st = new StringTokenizer(names, ",");
	      while (st.hasMoreTokens()) {
	        String name = st.nextToken();
	        map.put(name, Class.forName(rb.getString("registry." + name + ".className")).newInstance());
	      }
	    }
	    catch (Exception e)
	    {
	    	LogWriter.error(e.getMessage(), Registry.class);
	    }
	  }
	  /**
	   * @功能 根据处理类类方法名字，获取类实例对象 
	   * @param name类的名称
	   * @return 返回类实例对象
	   * */
	  public static Object get(String name) {
	    // Returns null for a name never registered or whose class failed to load before the loop
	    // stopped; set replaces any earlier entry.
	    return map.get(name);
	  }
	  
	  /**
	   * @功能 将类方法与名字绑定放入MAP中
	   * @param name类的名称  value 方法的对象
	   * */
	  public static void set(String name, Object value) {
	    map.put(name, value);
	  }
}
