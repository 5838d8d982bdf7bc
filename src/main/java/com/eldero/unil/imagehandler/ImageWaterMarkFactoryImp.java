/*
 * Builds a lookup of watermark handlers from the ImageResources bundle. The constructor reads the
 * comma-separated names under registry.imagewatermarkhandlers and creates the class named by each
 * registry.<name>.className, and getImageHandler returns the instance stored under the requested
 * name.
 */
package com.eldero.unil.imagehandler;

import com.eldero.common.log.LogWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * @功能：此类是一个图片水印工厂类
 * 
 */
public class ImageWaterMarkFactoryImp extends ImageHandlerFactory {
    private transient Map warterMarkMap = new HashMap();

    /**
     * @function 实例化方法，绑定信息中对应属性，开始的时候将全部生成的水印处理类放入MAP中
     */
    public ImageWaterMarkFactoryImp() {
        try {
            ResourceBundle rb = ResourceBundle
                    .getBundle("com.eldero.unil.imagehandler.ImageResources");
            String names = rb.getString("registry.imagewatermarkhandlers");
            StringTokenizer st = new StringTokenizer(names, ",");
            while (st.hasMoreTokens()) {
                String name = st.nextToken();
                // Each class is created through its no-arg constructor and stored under its token.
                // The first failure ends the loop and is logged rather than thrown, so only the
                // handlers registered before it remain, and getImageHandler returns null for any
                // other name.
                warterMarkMap.put(name, Class.forName(
                        rb.getString("registry." + name + ".className"))
                        .newInstance());
            }
        } catch (Exception e) {
            LogWriter.error(" ImageWaterMarkFactoryImp error!" + e.getMessage(), ImageWaterMarkFactoryImp.class);
        }
    }

    /**
     * 
     * @function 根据图片处理类别返回对应的图片处理方案,
     * @param imageType
     *            图片类别
     * @return 返回对应的图片处理类别
     */
    @Override
    public ImageHandler getImageHandler(String imageType) {
        return (ImageHandler) warterMarkMap.get(imageType);
    }

}
