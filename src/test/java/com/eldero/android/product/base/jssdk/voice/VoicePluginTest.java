/*
 * startVoice opens a recorder dialog. The first tap starts recording with no answer, and the
 * second tap stops it, answers the .m4a path and closes the dialog. playVoice answers the clip's
 * length in whole seconds and plays it on the shared Player.getInstance() media player, which
 * stopPlayVoice stops.
 */
package com.eldero.android.product.base.jssdk.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.audioRecoder.Player;
import com.eldero.android.product.base.jssdk.JsPage;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class VoicePluginTest extends PortalTestCase {

	@Test
	public void recordThenPlayTheRecording() throws Exception {
		// External storage is reported as mounted so that the recorder has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JsPage page = new JsPage();
		JsPage.Answer recorded = page.call("Voice", "startVoice");
		Dialog recorder = ShadowDialog.getLatestDialog();
		recorder.findViewById(R.id.audio_record).performClick();
		assertTrue(recorded.results.isEmpty());
		recorder.findViewById(R.id.audio_record).performClick();
		String path = recorded.await();
		assertTrue(path.endsWith(".m4a"));
		assertFalse(recorder.isShowing());

		// A 4600 ms clip answers "5" and a 2100 ms clip answers "2", so the length is rounded to
		// the nearest second, not rounded up.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4600, 0));
		assertEquals("5", page.call("Voice", "playVoice", path).await());
		assertTrue(Player.getInstance().mediaPlayer.isPlaying());
		// another clip played while the shared player still holds the first one, which a device refuses
		shadowOf(Player.getInstance().mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		String other = "http://api.example/voice/2.m4a";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(other), new ShadowMediaPlayer.MediaInfo(2100, 0));
		assertEquals("2", page.call("Voice", "playVoice", other).await());
		assertTrue(Player.getInstance().mediaPlayer.isPlaying());
		// stopPlayVoice is not awaited; the result is read from the player's state instead.
		page.call("Voice", "stopPlayVoice");
		assertFalse(Player.getInstance().mediaPlayer.isPlaying());
	}
}
