/*
 * Loads an image from a file path: names ending in ".bmp" in any case are parsed by hand into a
 * MemoryImageSource of opaque ARGB pixels, and other names go straight to ImageIcon. The BMP path
 * reads the file and info headers as little-endian, checks size, bit depth and palette count, then
 * fills a pixel array through one of three readers: palette-indexed uncompressed, 24-bit, or
 * run-length encoded. The static field is holds the header's image-size value from the last parse,
 * and both uncompressed readers use it to size row padding. Read errors are logged, and the result
 * is then the image of an ImageIcon built with no arguments.
 */
package com.eldero.unil.imagehandler.bmp;

import com.eldero.common.log.LogWriter;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * 判断、转换BMP格式的图片类
 */

public class BmpReader
{
	public static final int BI_RGB = 0;
	public static final int BI_RLE8 = 1;
	public static final int BI_RLE4 = 2;
	/**
	 * Image-size value from the most recent header, read by readRGB and readRGB24 to work out row
	 * padding.
	 */
	public static int is;
	
    /**
	 * 判断文件是否BMP格式的图片，并返回BMP文件的Image对象
	 * @param filename 文件绝对路径
	 **/
	public static Image LoadBitmap(String filename) {
	    String lowerName = "";
		// A null filename leaves lowerName empty, so it takes the non-BMP branch.
		try{
        	lowerName = filename.toLowerCase();
	    }catch(NullPointerException e){}
	    ImageIcon image = new ImageIcon();
	    if ( !lowerName.endsWith(".bmp") ){
	        image = new ImageIcon( filename );
	        
	    }else{
	        try {
	            URL url2 = new File( filename ).toURL();
	            InputStream in = url2.openStream();
	            try {
	                image = new ImageIcon(Toolkit.getDefaultToolkit().createImage(
	                        getBMPImage( in ) ) );
	            } finally {
	                // Closing in finally releases the stream even when parsing throws.
	                in.close();
	            }
	        } catch (MalformedURLException ex3) {
	            String errinfo = new StringBuffer(" LoadBitmap error!").append(ex3.getMessage()).toString();
				LogWriter.error(errinfo,BmpReader.class);
	        } catch (IOException ex1) {
	            String errinfo = new StringBuffer(" LoadBitmap error!").append(ex1.getMessage()).toString();
				LogWriter.error(errinfo,BmpReader.class);
	        }
	    }
	    return image.getImage();
	    
	}

    /**
	 * 返回BMP文件的ImageProducer对象
	 * @param in BMP文件的输入流
	 **/	
	private static synchronized ImageProducer getBMPImage(InputStream in) throws IOException {
		/*处理头字段      */
		DataInputStream dataIn = new DataInputStream(in);
		if (dataIn.read() != 'B') 
			throw new IOException("Not a .BMP file");
		if (dataIn.read() != 'M') 
			throw new IOException("Not a .BMP file");
		dataIn.skipBytes(16); // 文件大小、保留字、数据偏移、信息头大小
		// DataInputStream reads big-endian, so each multi-byte header field is swapped by intelInt
		// or intelShort.
		int width = intelInt(dataIn.readInt());
		int height = intelInt(dataIn.readInt());
		// Colour-plane count, read and discarded.
		dataIn.readUnsignedShort(); 
		int bpp = intelShort(dataIn.readUnsignedShort());
		int compression = intelInt(dataIn.readInt());
		int sizeImage = intelInt(dataIn.readInt());
		is = sizeImage;
		// Horizontal and vertical resolution are discarded, and so is the important-colour count
		// after colours.
		dataIn.readInt(); 
		dataIn.readInt(); 
		int colours = intelInt(dataIn.readInt());
		dataIn.readInt();
		// The long cast keeps the product from overflowing: 50000 by 50000 is 2.5e9, which is
		// above Integer.MAX_VALUE and is rejected.
		if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE)
			throw new IOException("Invalid .BMP dimensions");
		if (bpp != 1 && bpp != 2 && bpp != 4 && bpp != 8 && bpp != 24)
			throw new IOException("Unsupported .BMP bit depth");
		// A count of 0 means a full palette, so 8 bits gives 256 entries.
		if (colours == 0) 
			colours = 1 << bpp;
		if (bpp != 24 && (colours < 0 || colours > (1 << bpp)))
			throw new IOException("Invalid .BMP colour count");
		/*处理数据段      */
		int[] data = new int[width * height];
		if (bpp != 24) {
			// The palette always has 1 << bpp entries, so any index at or above colours reads 0
			// instead of going out of bounds.
			int[] palette = new int[1 << bpp];
			for (int i = 0; i < colours; i++) {
				int p = intelInt(dataIn.readInt());
				                // Masking to 24 bits and subtracting 0x1000000 sets the alpha byte
				                // to 0xFF: 0x00FF0000 becomes 0xFFFF0000.
				                palette[i] = (p & 0xffffff) - 0x1000000;
			}
			// load in pixel data. RGB data first:
			if (compression == BI_RGB) {
				readRGB(width, height, palette, bpp, data, dataIn);
			} else if (compression == BI_RLE8) { // run length encoding
				readRLE(width, height, palette, bpp, data, dataIn, sizeImage, 8);
			} else if (compression == BI_RLE4) { // run length 4bpp encoding
				readRLE(width, height, palette, bpp, data, dataIn, sizeImage, 4);
			}
		} else { // RGB image
			readRGB24(width, height, data, dataIn);
		}
		// Scan size equals width because the readers store rows top-down with no padding.
		MemoryImageSource mis = new MemoryImageSource(width, height, data, 0,width);
		return mis;
	}

    /**
	 * 将Intel（小端）字节序读入的int转换为int值
	 * @param i 读入的int值
	 **/
	private static int intelInt(int i) {
		// Reverses the four bytes: 0x78563412 becomes 0x12345678.
		return (((i & 0xff) << 24) + ((i & 0xff00) << 8)+ ((i & 0xff0000) >> 8) + (((i >> 24) & 0xff)));
	}
	
    /**
	 * 将Intel（小端）字节序读入的unsignedShort转换为int值
	 * @param i 读入的unsignedShort值
	 **/
	static private int intelShort(int i) {
		// Swaps the two low bytes: 0x3412 becomes 0x1234.
		return (((i >> 8) & 0xff) + ((i << 8) & 0xff00));
	}

	/**
	 * 处理非压缩的BMP文件
	 **/
	private static void readRGB(int width ,int height, int[] palette,int bpp, int[] data, DataInputStream f) throws IOException {
		// Pixels per byte, with the high bits first: 4 bpp gives offsets {4, 0}, and 1 bpp gives 7
		// down to 0.
		int bytesPerInt = 8 / bpp;
		int bitMask = (1 << bpp) - 1;
		int[] bitOffset = new int[bytesPerInt];
		for (int i = 0; i < bytesPerInt; i++)
			bitOffset[i] = 8 - (i + 1) * bpp;
		int count = 0;
		// One byte is read ahead, and temp holds the byte whose pixels are being unpacked.
		int temp = f.read();
		// Padding bytes per row are estimated from the image size: width 10, height 2, 8 bpp and
		// is 24 give (24 - 20) / 2 = 2.
		long extraLen = (is - height * width / bytesPerInt) / height;
		
		if(( extraLen < 0 ) || ( is ==0) ){
			if( bpp == 8 && width != height ){
				extraLen = 3;
			}
		}
		
		// BMP rows are stored bottom-up, so filling starts at the last row of data.
		for (int k = height - 1; k >= 0; k--) {
			int p = k * width;
			for (int i = 0; i < width; i++) {
				try {
					data[p] = palette[(temp >> bitOffset[count]) & bitMask];
				} catch (ArrayIndexOutOfBoundsException e) {
					System.out.println("Array out of bounds, pos = " + p);
					break;
				}
				p++;
				count++;
				if (count >= bytesPerInt) {
					count = 0;
					temp = f.read();
				}
			}
			
			int dummy = 0;
			while (dummy < extraLen) { // ignore extra bytes
				try {
					dummy++;
					f.readUnsignedByte();
				} catch (EOFException e) {
					break;
				}
			}
		}
	}

	/**
	 * 处理RGB位图
	 **/
	private static void readRGB24( int width , int height , int[] data , DataInputStream f ) throws IOException{
			for (int k = height - 1; k >= 0; k--) {
				int p = k * width;
				for (int i = 0; i < width; i++) {
					 int blue = f.readUnsignedByte();
					 int green = f.readUnsignedByte();
					 int red = f.readUnsignedByte();
					 // Subtracting 0x1000000 sets alpha to 0xFF: blue 0x10, green 0x20 and red
					 // 0x30 give 0xFF302010.
					 data[p++] = blue - 0x1000000 + (green << 8) + ( red << 16 );
				}
				// Without a size, rows are rounded up to 4 bytes: width 5 has 15 bytes, so (4 - 3)
				// % 4 gives 1 padding byte.
				long extraLen = is != 0 ? is / height - width * 3 : (4 - width * 3 % 4) % 4;
				for( int i = 0; i < extraLen; i++ ){
				    f.readUnsignedByte();
				}
			}
	}
	
	/**
	 * 处理4位或8位压缩的BMP文件
	 **/	
	private static void readRLE(int width,int height, int[] palette, int bpp, int[] data, DataInputStream f, int size, int compression) throws IOException {
		// count tracks bytes consumed against the header's image size.
		int count = 0;
		int x = 0;
		int y = height - 1;
		for (; count < size; count++) {
			int b = f.read();
			int c = f.read();
			// Each command pair adds 2 to count: one here and one from the loop increment.
			count++;
			if (b == 0) { // special
				if (c == 0) { // EOL
					x = 0;
					y--;
				} else if (c == 1) { // EOF
					return;
				} else if (c == 2) { // DELTA
					int dx = intelShort(f.readUnsignedShort());
					int dy = intelShort(f.readUnsignedShort());
					count += 2 + 2;
					x += dx;
					y -= dy;
				} else { // absolute
					int len = c;
					int offset = 0;
					int d = 0;
					for (int i = 0; i < len; i++) {
						switch (compression) {
						case 4: {
							// In 4-bit mode a new byte is read for every second pixel, and the
							// high nibble comes first.
							if ((i & 1) == 0) {
								d = f.read();
								count++;
							}
							offset = y * width + x;
							if (offset >= 0 && offset < data.length)
								data[offset] = palette[((i & 1) == 0) ? (d >> 4) & 15 : d & 15];
							break;
						}
						default: {
							d = f.read();
							count++;
							offset = y * width + x;
							// d >= 0 skips the -1 that read returns at end of stream.
							if (offset >= 0 && offset < data.length && d >= 0)
								data[offset] = palette[d];
						}
						}
						x++;
						// A run that passes the row end wraps to the start of the row above.
						if (x >= width) {
							x = 0;
							y--;
						}
					}
					// Absolute data is padded to an even byte count: 4-bit length 5 uses 3 bytes,
					// which is odd, so one byte is skipped.
					if (((compression == 4 ? (len + 1) / 2 : len) & 1) == 1) {
						f.read();
						count++;
					} // skip byte
				}
			} else { // repeat, len=b, colour=c
				// An encoded run paints b pixels from c. In 4-bit mode the nibbles alternate, so b
				// = 3 and c = 0x12 give indices 1, 2, 1.
				int len = b;
				for (int i = 0; i < len; i++) {
					switch (compression) {
					case 4: {
						int pos = y * width + x;
						if (pos >= 0 && pos < data.length) {
							if ((i & 1) == 0)
								data[pos] = palette[(c >> 4) & 15];
							else
								data[pos] = palette[c & 15];
						}
						break;
					}
					default: {
						int pos = y * width + x;
						if (pos >= 0 && pos < data.length && c >= 0)
							data[pos] = palette[c];
					}
					}
					x++;
					if (x >= width) {
						x = 0;
						y--;
					}
				}
			}
		}
	}
	
}
