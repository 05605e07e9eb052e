package com.dorralor.providers;

import static org.junit.Assert.assertEquals;

import com.dorralor.Providers;
import com.dorralor.Social;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.wall.TwoPhasesRefreshableProgressListener;

import java.util.ArrayList;
import java.util.List;

import ext.java.listeners.ProgressListener;
import galtalia.entities.authentication.LogInAccessToken;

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
        long first = social.upload(ann, "first").getId(), second = social.upload(ann, "second").getId();
        PublicPhrameDownloader downloader = Providers.getPublicDorralorDownloader(social.openHome(null));
        List<String> ends = new ArrayList<>();

        downloader.download(social.phrame(ann, first), listener(ends));
        downloader.cancel();
        Social.waitFor("the cancelled download", () -> ends.size() == 1);
        downloader.download(social.phrame(ann, second), listener(ends));
        Social.waitFor("the next download", () -> ends.size() == 2);
        assertEquals("finish", ends.get(1));
    }

    private static TwoPhasesRefreshableProgressListener<CompactPhrame> listener(final List<String> ends) {
        return new TwoPhasesRefreshableProgressListener<>(new ProgressListener<CompactPhrame>() {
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
