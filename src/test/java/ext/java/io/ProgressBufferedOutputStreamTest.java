/*
 * Checks that one write of a 100-byte array, with 200 given as the total, reaches the underlying
 * stream whole and reports 50 percent; counting the array twice would report 100.
 */
package ext.java.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import ext.java.listeners.ProgressListener;

import org.junit.Test;

public class ProgressBufferedOutputStreamTest {
    @Test
    public void aWholeArrayWrittenCountsOnce() throws Exception {
        // A one-element array lets the anonymous listener record the last percent.
        final int[] progress = new int[1];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ProgressBufferedOutputStream stream = new ProgressBufferedOutputStream(out, new StreamProgressListener(200, new ProgressListener<Long>() {
            @Override
            public void onProgress(int percent) {
                progress[0] = percent;
            }
        }));

        stream.write(new byte[100]);
        assertEquals(100, out.size());
        assertEquals(50, progress[0]);
    }
}
