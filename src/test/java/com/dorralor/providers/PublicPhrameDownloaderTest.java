/*
 * Exercises cancelling phrame downloads against the Social rule's server. One test cancels a
 * PublicPhrameDownloader download and checks that a later download on the same downloader still
 * finishes. The other cancels a DownloadScheduler job after its progress passes half, then checks
 * that the listener saw a cancel and that the scheduler's workers are empty. Both tests record
 * each listener outcome as a word in a list built by the listener helper, and poll with
 * Social.waitFor until the expected number of outcomes appears.
 */
package com.dorralor.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorralor.Providers;
import com.dorralor.Social;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.services.DownloadScheduler;
import com.dorralor.wall.TwoPhasesRefreshableProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import ext.java.listeners.ProgressListener;
import galtalia.entities.authentication.LogInAccessToken;
import galtalia.entities.phrame.OnlinePhrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicPhrameDownloaderTest {
    @Rule
    public final Social social = new Social(null, true);

    @Test
    public void aDownloadCancelledOnItsWayLeavesTheNextOneToFinish() throws Exception {
        LogInAccessToken ann = social.user("fb-ann");
        // Two phrames from the same user: the first is cancelled and the second must complete.
        long first = social.upload(ann, "first").getId(), second = social.upload(ann, "second").getId();
        PublicPhrameDownloader downloader = Providers.getPublicDorralorDownloader(social.openHome(null));
        List<String> ends = new ArrayList<>();

        downloader.download(social.phrame(ann, first), listener(ends, null));
        downloader.cancel();
        // The test waits for the cancelled download to report one end of any kind; only the second
        // end's kind is asserted.
        Social.waitFor("the cancelled download", () -> ends.size() == 1);
        downloader.download(social.phrame(ann, second), listener(ends, null));
        Social.waitFor("the next download", () -> ends.size() == 2);
        // Index 1 is the second download's end, because the cancelled download already added its
        // entry at index 0.
        assertEquals("finish", ends.get(1));
    }

    /** A download cancelled while it converts (the bar's second half) frees its worker. */
    @Test
    public void aDownloadCancelledWhileItConvertsFreesItsWorker() throws Exception {
        LogInAccessToken ann = social.user("fb-ann");
        OnlinePhrame phrame = social.phrame(ann, social.upload(ann, "first").getId());
        DownloadScheduler scheduler = new DownloadScheduler(social.openHome(null));
        // Vector's synchronized methods let listener callbacks append while the test thread polls
        // the size.
        List<String> ends = new Vector<>();
        AtomicInteger progress = new AtomicInteger();

        scheduler.addScheduler(phrame, listener(ends, progress));
        // Waiting for more than 50 percent makes the cancel land in the second half of the bar
        // rather than during the fetch.
        Social.waitFor("the conversion", () -> progress.get() > 50);
        scheduler.cancelDownload(phrame);
        Social.waitFor("the cancel", () -> !ends.isEmpty());
        assertEquals("cancel", ends.get(0));
        // An empty workers collection shows that the cancelled job no longer holds a worker.
        assertTrue(scheduler.workers.isEmpty());
    }

    /**
     * Wraps a plain ProgressListener in TwoPhasesRefreshableProgressListener. Each end callback
     * appends one word to ends: finish, error or cancel. progress is optional, and passing null
     * skips recording percentages.
     */
    private static TwoPhasesRefreshableProgressListener<CompactPhrame> listener(final List<String> ends, final AtomicInteger progress) {
        return new TwoPhasesRefreshableProgressListener<>(new ProgressListener<CompactPhrame>() {
            @Override
            public void onProgress(int percent) {
                if (progress != null)
                    progress.set(percent);
            }

            @Override
            public void onFinish(CompactPhrame phrame) {
                ends.add("finish");
            }

            @Override
            public void onError(Throwable error) {
                ends.add("error");
            }

            @Override
            public void onCancel() {
                ends.add("cancel");
            }
        });
    }
}
