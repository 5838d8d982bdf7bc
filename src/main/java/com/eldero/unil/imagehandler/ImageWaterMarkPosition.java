package com.eldero.unil.imagehandler;

import com.eldero.common.log.LogWriter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/*
 * @function: 此类实现图片水印的位置问题
 * 
 * 
 */

public class ImageWaterMarkPosition
{

	/**
	 * All sizes stay 0 until set by the reader methods or setters, and setXY works from whatever
	 * is there.
	 */
	private int sourcePicWidth = 0; // 源图片宽度

	private int sourcePicHeight = 0; // 源图片高度

	private int waterMarkWidth = 0; // 水印图片宽度

	private int waterMarkHeight = 0; // 水印图片高度

	private int posX = 0; // 水印图片X坐标

	private int posY = 0; // 水印图片Y坐标

	private int padding = 5; // 水印与边框距离

	private String position = "br"; // 水印位置

	public ImageWaterMarkPosition()
	{
	}

	/**
	 * @function:设置处理图片和水印图片信息
	 * @param sourcePic：原图片的路径
	 * @param waterMark：水印图片的路径
	 */
	public ImageWaterMarkPosition(String sourcePic, String waterMark)
	{
		// On any read failure the error is only logged and the sizes that were not set keep their
		// old values.
		try
		{
			Image image = ImageIO.read(new File(sourcePic));
			sourcePicWidth = image.getWidth(null);
			sourcePicHeight = image.getHeight(null);
			Image imageWaterMark =ImageIO.read(new File(waterMark));
			waterMarkWidth = imageWaterMark.getWidth(null);
			waterMarkHeight = imageWaterMark.getHeight(null);
		} catch (Exception e)
		{
			LogWriter.error(e.toString(), ImageWaterMarkPosition.class);

		}
	}

	/**
	 * 
	 * @function 获取边框的宽度
	 * @return 返回边框宽度
	 */
	public int getPadding()
	{
		return padding;
	}

	/**
	 * 
	 * @function 获取水印X坐标
	 * @return 获取水印X坐标
	 */
	public int getPosX()
	{
		return posX;
	}
	/**
	 * 
	 * @function 获取水印Y坐标
	 * @return 获取水印Y坐标
	 */
	public int getPosY()
	{
		return posY;
	}
	/**
	 * 
	 * @function 获取水印位置
	 * @return 返回水印位置
	 */
	public String getPosition()
	{
		return position;
	}
	/**
	 * 
	 * @function 获取处理图片的高度
	 * @return 返回处理图片的高度
	 */
	public int getSourcePicHeight()
	{
		return sourcePicHeight;
	}
	/**
	 * 
	 * @function 返回处理图片的宽度
	 * @return 返回处理图片的宽度
	 */
	public int getSourcePicWidth()
	{
		return sourcePicWidth;
	}
	/**
	 * 
	 * @function 返回水印图片的高度
	 * @return 高度值
	 */
	public int getWaterMarkHeight()
	{
		return waterMarkHeight;
	}
	/**
	 * 
	 * @function 返回水印图片的宽度
	 * @return 宽度值
	 */
	public int getWaterMarkWidth()
	{
		return waterMarkWidth;
	}

	/**
	 * 
	 * @function 设置水印图片宽度和高度
	 * @param fontName 字体名称
	 * @param fontSize 字体大小
	 * @param markText 水印内容
	 *           
	 */
	public void setFontWH(String fontName, int fontSize, String markText)
	{
		// Measures with a 1x1 scratch image and a bold font, so it matches the bold text the font
		// handler draws.
		FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(new Font(fontName, Font.BOLD, fontSize));
		waterMarkWidth = fm.stringWidth(markText);
		// Height is the ascent only; descent is not counted.
		waterMarkHeight = fm.getAscent();
	}
	/**
	 * 
	 * @function 设置边框宽度
	 * @param padding
	 *            边框宽度
	 */
	public void setPadding(int padding)
	{
		this.padding = padding;
	}
	/**
	 * 
	 * @function 设置水印X坐标
	 * @param posX
	 *            水印X坐标
	 */
	public void setPosX(int posX)
	{
		this.posX = posX;
	}
	/**
	 * 
	 * @function 设置水印Y坐标
	 * @param posY
	 *            Y坐标
	 */
	public void setPosY(int posY)
	{
		this.posY = posY;
	}
	/**
	 * 
	 * @function 设置水印位置
	 * @param position
	 *            水印位置
	 */
	public void setPosition(String position)
	{
		this.position = position;
	}
	/**
	 * 
	 * @function 设置处理图片高度
	 * @param sourcePicHeight
	 *            处理图片高度
	 */
	public void setSourcePicHeight(int sourcePicHeight)
	{
		this.sourcePicHeight = sourcePicHeight;
	}
	/**
	 * 
	 * @function 设置处理图片宽度
	 * @param sourcePicWidth
	 *            处理图片宽度
	 */
	public void setSourcePicWidth(int sourcePicWidth)
	{
		this.sourcePicWidth = sourcePicWidth;
	}
	/**
	 * 
	 * @function  设置处理片图片信息
	 * @param sourcePic
	 *
	 */
	public void setSourceWH(String sourcePic)
	{
		try
		{
			Image image = ImageIO.read(new File(sourcePic));
			sourcePicWidth = image.getWidth(null);
			sourcePicHeight = image.getHeight(null);
		} catch (Exception e)
		{
			LogWriter.error(e.toString(), ImageWaterMarkPosition.class);
		}
	}
	/**
	 * 
	 * @function 设置水印图片高度
	 * @param waterMarkHeight
	 *            水印图片高度
	 */
	public void setWaterMarkHeight(int waterMarkHeight)
	{
		this.waterMarkHeight = waterMarkHeight;
	}
	/**
	 * 
	 * @function 设置水印图片大小
	 * @param waterMark
	 *            水印图片路径
	 */
	public void setWaterMarkWH(String waterMark)
	{
		try
		{
			Image image =ImageIO.read(new File(waterMark));
			waterMarkWidth = image.getWidth(null);
			waterMarkHeight = image.getHeight(null);
		} catch (Exception e)
		{
			LogWriter.error(e.toString(), ImageWaterMarkPosition.class);

		}
	}
	/**
	 * 
	 * @function 设置水印图片宽度
	 * @param waterMarkWidth
	 *            水印图片宽度
	 */
	public void setWaterMarkWidth(int waterMarkWidth)
	{
		this.waterMarkWidth = waterMarkWidth;
	}

	/**
	 * @function 此方法设置水印图片位置
	 * 
	 * 可供调用者：此类的外部类
	 * 
	 */
	public void setXY()
	{
		int x;
		// The padding is added to the source size, so a mark up to padding pixels larger than the
		// image still passes and gets a negative coordinate.
		if (waterMarkWidth > sourcePicWidth + padding || waterMarkHeight > sourcePicHeight + padding)
		{
			// 水印超出原图时以 -1000 标记无效坐标
			this.posX = -1000;
			this.posY = -1000;
		} else
		{
			// Codes are t/m/b for top, middle, bottom, then l/m/r for left, middle, right. An
			// unknown code leaves posX and posY at their previous values.
			if (position.equals("tl"))
			{
				posX = 0 + padding;
				posY = 0 + padding;
			} else if (position.equals("tm"))
			{
				// Centering ignores padding; e.g. source 400, mark 100 gives X 150.
				x = sourcePicWidth / 2 - waterMarkWidth / 2;
				posX = x;
				posY = 0 + padding;
			} else if (position.equals("tr"))
			{
				posX = sourcePicWidth - padding - waterMarkWidth;
				posY = 0 + padding;
			} else if (position.equals("ml"))
			{
				posX = 0 + padding;
				posY = sourcePicHeight / 2 - waterMarkHeight / 2;
			} else if (position.equals("mm"))
			{
				posX = sourcePicWidth / 2 - waterMarkWidth / 2;
				posY = sourcePicHeight / 2 - waterMarkHeight / 2;
			} else if (position.equals("mr"))
			{
				posX = sourcePicWidth - padding - waterMarkWidth;
				posY = sourcePicHeight / 2 - waterMarkHeight / 2;
			} else if (position.equals("bl"))
			{
				posX = 0 + padding;
				posY = sourcePicHeight - padding - waterMarkHeight;
			} else if (position.equals("bm"))
			{
				posX = sourcePicWidth / 2 - waterMarkWidth / 2;
				posY = sourcePicHeight - padding - waterMarkHeight;
			} else if (position.equals("br"))
			{
				// Example: source 400x300, mark 100x50, padding 5 gives (295, 245).
				posX = sourcePicWidth - padding - waterMarkWidth;
				posY = sourcePicHeight - padding - waterMarkHeight;
			}

		}
	}
}
