/*
 * Draws a text watermark onto an image file and writes the result back over the same file.
 * waterMark expects an entity whose X and Y are top-left coordinates as
 * ImageWaterMarkPosition.setXY produces them, where -1000 marks a watermark larger than the image.
 * It decodes the source into an RGB buffer and draws the bold text with the entity's color, font
 * and transparency. It then picks an encoder from the file extension.
 */
package com.eldero.unil.imagehandler;

import com.eldero.common.log.LogWriter;
import com.eldero.unil.imagehandler.bmp.BmpReader;
import com.madgag.gif.fmsware.AnimatedGifEncoder;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.text.AttributedString;

import javax.swing.ImageIcon;

public class ImageWaterMarkFontHandler extends ImageHandlerWaterMarkAbstacter
{

    public ImageWaterMarkFontHandler()
    {
    }

    @Override
    public boolean waterMark(ImageHandlerEntity entity)
    {
        Image srcImg = null;
        BufferedImage bimage = null;
        Image bmpSrcImg = null;
        // rst stays true only when one of the encoder branches below completes; an unknown
        // extension or any exception turns it false.
        boolean rst = true;
        // 坐标为 -1000 表示水印尺寸超出原图
        if(entity.getX() == -1000.0F || entity.getY() == -1000.0F)
        {
            LogWriter.error("The size of this watermark is bigger than the source image", getClass());
            return false;
        }
        try
        {
            String srcPath = entity.getSourceFilePath();
            if(srcPath.toLowerCase().trim().endsWith("bmp"))
            {
                bmpSrcImg = BmpReader.LoadBitmap(srcPath);
                return false;
            }
            // ImageIcon waits for the image to load before returning, so the width and height read
            // next are real sizes; a failed load yields -1 and the buffer constructor throws into
            // the catch below.
            srcImg = (new ImageIcon(srcPath)).getImage();
            int width = srcImg.getWidth(null);
            int height = srcImg.getHeight(null);
            // TYPE_INT_RGB drops any alpha in the source.
            bimage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bimage.createGraphics();
            g.setColor(entity.getMarkContentColor());
            g.setBackground(Color.white);
            g.drawImage(srcImg, 0, 0, null);
            AttributedString ats = new AttributedString(entity.getMarkContent());
            // Bold, matching the bold font setFontWH measures with, so the computed
            // position fits the drawn text.
            Font font = new Font(entity.getFontType(), Font.BOLD, entity.getFontsize());
            FontMetrics fm = g.getFontMetrics(font);
            // getTansparants is the alpha, expected from 0.0 to 1.0.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, entity.getTansparants()));
            ats.addAttribute(TextAttribute.FONT, font, 0, entity.getMarkContent().length());
            // drawString takes the baseline, while the entity's Y is the top edge from setXY; for
            // ascent 18 and descent 4 at Y 100 the baseline lands at 100 + 18 - 8 = 110.
            g.drawString(ats.getIterator(), entity.getX(), entity.getY() + fm.getAscent() - 2 * fm.getDescent());
            // The source file is overwritten in place, so the encoder is chosen by the lowercased,
            // trimmed extension of the source path.
            if(srcPath.toLowerCase().trim().endsWith("bmp") || srcPath.toLowerCase().trim().endsWith("jpg") || srcPath.toLowerCase().trim().endsWith("png"))
            {
                JimiWriter writer = Jimi.createJimiWriter(srcPath);
                writer.setSource(bimage);
                writer.putImage(srcPath);
            }
            else if(srcPath.toLowerCase().trim().endsWith("gif"))
            {
                AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
                gifEncoder.start(srcPath);
                gifEncoder.addFrame(bimage);
                gifEncoder.finish();
            }
            else if(srcPath.toLowerCase().trim().endsWith("tif") || srcPath.toLowerCase().trim().endsWith("tiff"))
            {
                // For a.tiff the writer is created for a.jpg, but the image is put to a.tif.
                String tmpPath = srcPath.substring(0, srcPath.lastIndexOf(".")) + ".jpg";
                JimiWriter writer = Jimi.createJimiWriter(tmpPath);
                writer.setSource(bimage);
                writer.putImage(tmpPath.substring(0, tmpPath.lastIndexOf(".")) + ".tif");
            }
            else
                rst = false;
            g.dispose();
        }
        catch(Exception ex)
        {
            LogWriter.error(" waterMarkFont error!" + ex.getMessage(), ImageWaterMarkFontHandler.class);
            rst = false;
        }
        finally
        {
            // Flushing releases the pixel data held by the decoded and buffered images whether or
            // not the write succeeded.
            if(srcImg != null)
                srcImg.flush();
            if(bimage != null)
                bimage.flush();
            if(bmpSrcImg != null)
                bmpSrcImg.flush();
        }
        return rst;
    }

    
}
