/*
 * Stamps one image file onto another and saves the result over the source file. waterMark loads
 * the source through the AWT toolkit, waits for it to decode and redraws it into an RGB buffer. It
 * then reads the watermark image from the entity's destination path and draws it at X and Y with
 * the entity's transparency, moving it to the bottom-right corner when it would run past an edge.
 * The encoder is chosen by extension as in the text handler, and main shows the call order:
 * factory lookup, position setup, setXY, then waterMark.
 */
package com.eldero.unil.imagehandler;

import com.eldero.common.log.LogWriter;
import com.madgag.gif.fmsware.AnimatedGifEncoder;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ImageWaterMarkImageHandler extends ImageHandlerWaterMarkAbstacter
{

    public ImageWaterMarkImageHandler()
    {
    }

    @Override
    public boolean waterMark(ImageHandlerEntity entity)
    {
        String filePath = entity.getSourceFilePath();
        String waterImgPath = entity.getDestinationFilePath();
        BufferedImage bmpSrcImg = null;
        Image img = null;
        boolean rst = true;
        try
        {
        	
            // Toolkit.createImage returns before the pixels are decoded, so the MediaTracker wait
            // below is what makes getWidth and getHeight return real sizes instead of -1.
            img = Toolkit.getDefaultToolkit().createImage(filePath);
            int width;
            int height;
            // 等待原图片加载完成
            MediaTracker mediaTracker = new MediaTracker(new Component() {
			}
            );
            mediaTracker.addImage(img, 0);
            mediaTracker.waitForID(0);
            mediaTracker.removeImage(img);
            width = img.getWidth(null);
            height = img.getHeight(null);
            bmpSrcImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bmpSrcImg.createGraphics();
            g.drawImage(img, 0, 0, width, height, null);

            // The watermark image is read from the entity's destination path, not from a separate
            // field.
            Image waterImg = ImageIO.read(new File(waterImgPath));

            int width_wt = waterImg.getWidth(null);
            int height_wt = waterImg.getHeight(null);
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, entity.getTansparants()));
            // If the watermark would overrun the right or bottom edge from (X, Y), it is drawn
            // flush to the bottom-right corner instead; for an 800 pixel wide source, X 700 and a
            // 150 pixel watermark, 100 < 150, so it goes at x = 650.
            if(width - entity.getX() < width_wt || height - entity.getY() < height_wt)
                g.drawImage(waterImg, width - width_wt, height - height_wt, width_wt, height_wt, null);
                           else
                g.drawImage(waterImg, (int)entity.getX(), (int)entity.getY(), width_wt, height_wt, null);
            // Success requires one of these branches to finish; any other extension leaves rst
            // false.
            if(filePath.toLowerCase().trim().endsWith("bmp") || filePath.toLowerCase().trim().endsWith("jpg") || filePath.toLowerCase().trim().endsWith("png"))
            {
            	JimiWriter writer = Jimi.createJimiWriter(filePath);
                writer.setSource(bmpSrcImg);
                writer.putImage(filePath);
            }

            else if(filePath.toLowerCase().trim().endsWith("gif"))
            {
            	AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
                gifEncoder.start(filePath);
                gifEncoder.addFrame(bmpSrcImg);
                gifEncoder.finish();
            }

            else if(filePath.toLowerCase().trim().endsWith("tif") || filePath.toLowerCase().trim().endsWith("tiff"))
            {
                String tmpPath = filePath.substring(0, filePath.lastIndexOf(".")) + ".jpg";
                JimiWriter writer = Jimi.createJimiWriter(tmpPath);
                writer.setSource(bmpSrcImg);
                writer.putImage(tmpPath.substring(0, tmpPath.lastIndexOf(".")) + ".tif");
            }
            else
                rst = false;
            g.dispose();
        }
        catch(Exception ex)
        {
            LogWriter.error(" waterMark error!" + ex.getMessage(), ImageWaterMarkImageHandler.class);
            rst = false;
        }
        finally
        {
            if(img != null)
                img.flush();
            if(bmpSrcImg != null)
                bmpSrcImg.flush();
        }
        return rst;
    }


    public static void main(String args[])
    {
        ImageWaterMarkPosition pos = new ImageWaterMarkPosition();
        ImageHandlerEntity iwe = new ImageHandlerEntity();
        iwe.setDestinationFilePath("C:\\Documents and Settings\\user\\My Documents\\My Pictures\\新建文件夹\\index5_04.jpg");
        iwe.setQualNum(100F);
        iwe.setFontType("");
        iwe.setFontsize(20);
        iwe.setTansparants(1.0F);
        pos.setPadding(5);
		pos.setPosition("br");
        ImageHandlerWaterMarkAbstacter ihd = null;
        try
        {
            // The key image is looked up in the factory's map, so if it is absent ihd is null and
            // the later waterMark call fails into its catch.
            ihd = (ImageHandlerWaterMarkAbstacter)ImageHandlerFactory.getInstance("ImageWaterMarkFactoryImp").getImageHandler("image");
        }
        catch(Exception ex)
        {
            LogWriter.error((new StringBuffer("生成图片水印出错!")).append(ex.getMessage()).toString());
            ihd = null;
        }
        iwe.setSourceFilePath("C:\\Documents and Settings\\user\\My Documents\\My Pictures\\test.jpg");
        // setSourceWH and setWaterMarkWH must both run before setXY, because setXY reads the sizes
        // they store; with position br and padding 5, the watermark's top-left lands 5 pixels in
        // from the bottom-right corner.
        pos.setSourceWH(iwe.getSourceFilePath());
        pos.setWaterMarkWH("C:\\Documents and Settings\\user\\My Documents\\My Pictures\\新建文件夹\\index5_04.jpg");
        pos.setXY();
        iwe.setX(pos.getPosX());
        iwe.setY(pos.getPosY());
        try
        {
            ihd.waterMark(iwe);
        }
        catch(Exception ee)
        {
        	LogWriter.error((new StringBuffer("生成图片水印出错!")).append(ee.getMessage()).toString());
        }
    }

   
}
