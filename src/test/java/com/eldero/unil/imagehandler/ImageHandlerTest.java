/*
 * Tests the image shrink and watermark handlers picked through ImageHandlerFactory, and BmpReader,
 * on images written with ImageIO into a temporary folder. Results are read back with ImageIO and
 * checked by size or pixel by pixel.
 */
package com.eldero.unil.imagehandler;

import static org.junit.Assert.*;

import com.eldero.unil.imagehandler.bmp.BmpReader;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageHandlerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes a w x h image, white with a blue left half, in the given ImageIO format. */
	private String image(String name, String format, int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				img.setRGB(x, y, x < w / 2 ? 0x0000ff : 0xffffff);
		File f = new File(tmp.getRoot(), name);
		assertTrue(ImageIO.write(img, format, f));
		return f.getPath();
	}

	private ImageHandlerEntity shrink(String src, String dst, float ins) {
		ImageHandlerEntity e = new ImageHandlerEntity();
		e.setSourceFilePath(src);
		e.setDestinationFilePath(dst);
		e.setIns(ins);
		return e;
	}

	@Test
	public void shrinksEachFormatPickedThroughTheFactory() throws Exception {
		ImageHandlerFactory f = ImageHandlerFactory.getInstance("ImageShrinkFactoryImp");
		String[][] kinds = { { "jpg", "jpeg" }, { "png", "png" }, { "bmp", "bmp" }, { "gif", "gif" },
				{ "tif", "tiff" } };
		for (String[] k : kinds) {
			String src = image("a." + k[0], k[1], 101, 60);
			String dst = new File(tmp.getRoot(), "b." + k[0]).getPath();
			assertTrue(k[0], f.getImageHandler(k[0]).changeDimension(shrink(src, dst, 0.5f)));
			BufferedImage out = ImageIO.read(new File(dst));
			// 101 x 60 at 0.5 gives 50.5 x 30, and the width comes out as 50.
			assertEquals(k[0], 50, out.getWidth());
			assertEquals(k[0], 30, out.getHeight());
		}
	}

	@Test
	public void aShrinkToAnotherSuffixIsRefusedAndWritesNothing() throws Exception {
		File dst = new File(tmp.getRoot(), "b.jpg");
		// A bmp handler given a .jpg destination returns false and creates no file; a destination
		// without a suffix is refused the same way.
		assertFalse(new ImageShrinkBmpHandler().changeDimension(shrink(image("a.bmp", "bmp", 40, 40), dst.getPath(), 0.5f)));
		assertFalse(dst.exists());
		assertFalse(new ImageShrinkPngHandler().changeDimension(
				shrink(image("a.png", "png", 40, 40), new File(tmp.getRoot(), "b").getPath(), 0.5f)));
	}

	@Test
	public void shrinkAndLookupRefusals() throws Exception {
		String src = image("a.png", "png", 40, 40);
		ImageHandlerFactory f = ImageHandlerFactory.getInstance("ImageShrinkFactoryImp");
		// Lookup is by suffix, and jpeg finds no handler, though jpg does.
		assertNull(f.getImageHandler("jpeg"));
		// Refused in turn: ratio 0, a missing source file, a watermark asked of the shrink
		// handler, and a shrink asked of the text watermark handler.
		assertFalse(f.getImageHandler("png").changeDimension(shrink(src, src, 0f)));
		assertFalse(f.getImageHandler("png").changeDimension(shrink(src + ".none.png", src, 0.5f)));
		assertFalse(f.getImageHandler("png").waterMark(shrink(src, src, 0.5f)));
		assertFalse(ImageHandlerFactory.getInstance("ImageWaterMarkFactoryImp").getImageHandler("font")
				.changeDimension(shrink(src, src, 0.5f)));
	}

	/** Counts the pixels that differ between a and b inside [x0, x1) x [y0, y1). */
	private static int changed(BufferedImage a, BufferedImage b, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if (a.getRGB(x, y) != b.getRGB(x, y))
					n++;
		return n;
	}

	@Test
	public void textWatermarkChangesTheBottomRightCorner() throws Exception {
		String src = image("t.png", "png", 200, 100);
		BufferedImage before = ImageIO.read(new File(src));
		ImageWaterMarkPosition p = new ImageWaterMarkPosition();
		// The position is worked out from the source size and the size of Hello in 14-point
		// Dialog, then placed by setXY.
		p.setSourceWH(src);
		p.setFontWH("Dialog", 14, "Hello");
		p.setPosition("br");
		p.setXY();
		ImageHandlerEntity e = new ImageHandlerEntity();
		e.setSourceFilePath(src);
		e.setMarkContent("Hello");
		e.setFontType("Dialog");
		e.setFontsize(14);
		e.setMarkContentColor(Color.RED);
		e.setTansparants(1f);
		e.setX(p.getPosX());
		e.setY(p.getPosY());
		ImageHandler h = ImageHandlerFactory.getInstance("ImageWaterMarkFactoryImp").getImageHandler("font");
		assertTrue(h.waterMark(e));
		BufferedImage after = ImageIO.read(new File(src));
		// The block from (150, 70) to the corner must change, and the block from the origin to
		// (150, 70) must not.
		assertTrue(changed(before, after, 150, 70, 200, 100) > 0);
		assertEquals(0, changed(before, after, 0, 0, 150, 70));

		e.setX(-1000f); // the position's sentinel for a mark larger than the image
		assertFalse(h.waterMark(e));
	}

	@Test
	public void imageWatermarkChangesTheTopLeftCorner() throws Exception {
		String src = image("s.png", "png", 200, 100);
		BufferedImage before = ImageIO.read(new File(src));
		BufferedImage mark = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = mark.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 20, 10);
		File markFile = new File(tmp.getRoot(), "m.png");
		ImageIO.write(mark, "png", markFile);
		ImageWaterMarkPosition p = new ImageWaterMarkPosition(src, markFile.getPath());
		p.setPosition("tl");
		p.setXY();
		ImageHandlerEntity e = new ImageHandlerEntity();
		e.setSourceFilePath(src);
		// For the image handler, the destination path carries the mark image file.
		e.setDestinationFilePath(markFile.getPath());
		e.setTansparants(1f);
		e.setX(p.getPosX());
		e.setY(p.getPosY());
		assertTrue(ImageHandlerFactory.getInstance("ImageWaterMarkFactoryImp").getImageHandler("image")
				.waterMark(e));
		BufferedImage after = ImageIO.read(new File(src));
		assertEquals(0xff0000, after.getRGB(10, 10) & 0xffffff);
		// Exactly 20 x 10 = 200 pixels change, the size of the opaque mark, and (10, 10) inside it
		// turns red.
		assertEquals(20 * 10, changed(before, after, 0, 0, 200, 100));
	}

	@Test
	public void bmpReaderReadsAStandardBmp() throws Exception {
		String bmp = image("r.bmp", "bmp", 30, 20);
		Image img = BmpReader.LoadBitmap(bmp);
		assertEquals(30, img.getWidth(null));
		BufferedImage b = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		b.getGraphics().drawImage(img, 0, 0, null);
		// (3, 3) lies in the blue left half of the 30-wide image and (25, 15) in the white right
		// half.
		assertEquals(0x0000ff, b.getRGB(3, 3) & 0xffffff);
		assertEquals(0xffffff, b.getRGB(25, 15) & 0xffffff);
	}

	@Test
	public void bmpReaderReadsABmpWithoutItsImageSize() throws Exception {
		// 30 pixels are 90 bytes a row, padded to 92; an image size of 0 is allowed for BI_RGB.
		String bmp = image("z.bmp", "bmp", 30, 20);
		try (RandomAccessFile f = new RandomAccessFile(bmp, "rw")) {
			// Offset 34 is the image-size field of the BMP info header, after the 14-byte file
			// header and 20 bytes of the info header; writing 0 clears it.
			f.seek(34);
			f.writeInt(0);
		}
		BufferedImage b = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		b.getGraphics().drawImage(BmpReader.LoadBitmap(bmp), 0, 0, null);
		// Row 0 is checked at both ends, so the rows must still be found at their padded 92-byte
		// stride.
		assertEquals(0x0000ff, b.getRGB(3, 0) & 0xffffff);
		assertEquals(0xffffff, b.getRGB(25, 0) & 0xffffff);
	}
}
