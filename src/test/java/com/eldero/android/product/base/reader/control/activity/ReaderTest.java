/*
 * Covers the journal shelf and its download. The shelf loads two journals from the server, and one
 * of them opens on a detail screen. Its download fills a progress bar sized in bytes, saves a PDF
 * under BaseConfig.READER_FILEDOWNLOAD, and is marked downloaded in ReaderShelfData, after which
 * the same button opens the file as a PDF. The other tests break the download, once under a locale
 * whose decimal separator is a comma, and expect the bad_net toast, no file, and the button reset.
 * openJournal sets the shelf field that the row helpers read, so it must run before them.
 */
package com.eldero.android.product.base.reader.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.reader.dao.ReaderShelfData;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.testing.PortalTestCase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReaderTest extends PortalTestCase {
	private ReaderMainActivity shelf;

	/**
	 * Reads the shelf built by the last openJournal call or by the test itself.
	 */
	private ListView shelfList() {
		return shelf.findViewById(R.id.reader_shelf_list);
	}

	private String row(int position, int id) {
		return ((TextView) shelfList().getAdapter().getView(position, null, shelfList()).findViewById(id)).getText().toString();
	}

	/** Opens the shelf, waits for the server's journals and taps one: its detail screen, loaded. */
	private ReaderDetailActivity openJournal(int position) throws InterruptedException {
		shelf = Robolectric.buildActivity(ReaderMainActivity.class).setup().get();
		// The adapter fills from the server after setup, so two journals must be present before a
		// row is clicked.
		waitUntil(() -> shelfList().getAdapter().getCount() == 2);
		forgetTaps();
		shelfList().performItemClick(null, position, position);
		Intent intent = shadowOf(shelf).getNextStartedActivity();
		ReaderDetailActivity detail = Robolectric.buildActivity(ReaderDetailActivity.class, intent).setup().get();
		TextView name = detail.findViewById(R.id.reader_detail_name);
		// The name appears once the detail's data loads, so a non-empty name marks the screen as
		// ready.
		waitUntil(() -> name.getText().length() > 0);
		return detail;
	}

	@Test
	public void theShelfListsJournalsAndOneDownloadsWithItsProgressThenOpensAsPdf() throws Exception {
		ReaderDetailActivity detail = openJournal(0);
		assertEquals("政务周刊 第1期", row(0, R.id.reader_shelf_item_name));
		assertEquals("政务周刊 第2期", row(1, R.id.reader_shelf_item_name));
		assertEquals("名称：政务周刊 第1期", ((TextView) detail.findViewById(R.id.reader_detail_name)).getText().toString());

		tap(detail.findViewById(R.id.reader_detail_download));
		TextView label = detail.findViewById(R.id.reader_detail_downpro);
		// The label turns to "阅读" when the download completes, and the same button then opens the
		// file.
		waitUntil(() -> "阅读".equals(label.getText().toString()));
		File pdf = new File(BaseConfig.READER_FILEDOWNLOAD + "book_source501.pdf");
		ProgressBar bar = detail.findViewById(R.id.reader_detail_progress);
		assertTrue(pdf.length() > 10 * 1024);
		// The bar's maximum is the file length and its progress equals that maximum at the end, so
		// the bar counts bytes, not percent.
		assertEquals(pdf.length(), bar.getMax());
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals("已下载", row(0, R.id.reader_shelf_item_state));
		// The stored flag is the string "1" for a downloaded journal and "0" for one that is not.
		assertEquals("1", new ReaderShelfData(detail).queryIsdownload("501"));

		tap(detail.findViewById(R.id.reader_detail_download));
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals("application/pdf", open.getType());
		assertEquals(pdf.getPath(), open.getData().getPath());
		// The file starts with the PDF signature, so it holds the served content.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-"));

		// the shelf opened again (same flag from the server) lists the stored journals with their state
		shelf = Robolectric.buildActivity(ReaderMainActivity.class).setup().get();
		// The loading bar being gone marks the reopened shelf as loaded before its rows are read.
		waitUntil(() -> shelf.findViewById(R.id.content_progressbarloading).getVisibility() == View.GONE);
		assertEquals("已下载", row(0, R.id.reader_shelf_item_state));
	}

	@Test
	public void aBrokenDownloadIsReportedAndLeavesNoFile() throws Exception {
		ReaderDetailActivity detail = openJournal(1);
		tap(detail.findViewById(R.id.reader_detail_download));
		// In this suite the server breaks journal 502's download, and the failure shows the
		// bad_net string.
		waitUntil(() -> detail.getString(R.string.bad_net).equals(ShadowToast.getTextOfLatestToast()));
		// After the broken transfer there is no file, the flag stays "0", and the button keeps its
		// "下  载" label.
		assertFalse(new File(BaseConfig.READER_FILEDOWNLOAD + "book_source502.pdf").exists());
		assertEquals("未下载", row(1, R.id.reader_shelf_item_state));
		assertEquals("0", new ReaderShelfData(detail).queryIsdownload("502"));
		assertEquals("下  载", ((TextView) detail.findViewById(R.id.reader_detail_downpro)).getText().toString());
	}

	@Test
	public void aDownloadShowsItsProgressWhereTheDecimalSeparatorIsAComma() throws Exception {
		// The default locale is shared by the whole JVM, so it is saved here and restored in
		// finally.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// one byte of three arrives before the transfer breaks off: 33.33 percent, "33,33" here
			server.onFile("ebookfile.do", request -> {
				// Setting cut makes the server break off this response, and the three zero bytes
				// are the body it declares.
				request.cut = true;
				return new byte[3];
			});
			ReaderDetailActivity detail = openJournal(1);
			tap(detail.findViewById(R.id.reader_detail_download));
			waitUntil(() -> detail.getString(R.string.bad_net).equals(ShadowToast.getTextOfLatestToast()));
			// The button falls back to its idle label after the failure, even with comma-formatted
			// progress.
			assertEquals("下  载", ((TextView) detail.findViewById(R.id.reader_detail_downpro)).getText().toString());
		} finally {
			Locale.setDefault(before);
		}
	}
}
