/*
 * Turns raw frames into a single compact phrame file and reads it back from disk to check frame
 * count, size, timing, magnetic field, byte offsets, JPEG bytes and colours. Frames are
 * solid-colour 64 by 48 bitmaps built by addFrames, so each frame's colour identifies it after
 * saving, deleting and moving. Colours are compared only in their top bits because JPEG changes
 * exact pixel values.
 */
package com.dorralor.entities.compact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorralor.entities.raw.RawDirStub;
import com.dorralor.entities.raw.RawPhrame;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import galtalia.entities.phrame.FrameHeader;
import galtalia.entities.phrame.PhrameHeader;
import galtalia.entities.phrame.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompactPhrameTest {
    /**
     * Each test gets a new folder, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rawFramesBecomeACompactPhrameThatReadsBackInOrder() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        // The raw frames live in their own folder; out.phrame is where the compact file goes.
        RawPhrame raw = RawPhrame.create(new RawDirStub(folder.newFolder("raw")), folder.newFile("out.phrame"));
        addFrames(raw, colors);

        CompactPhrame compact = raw.save();

        // A new CompactPhrame reads the saved file, so the checks see what is on disk and not the
        // saved object.
        CompactPhrame read = new CompactPhrame(compact.getFile());
        assertEquals(3, read.numOfFrames());
        assertEquals(64, read.getSize().width);
        assertEquals(48, read.getSize().height);
        // Running total of image lengths: each frame's offset must equal the lengths of the frames
        // before it, so frame 2 starts at the sum of the first two lengths.
        long offset = 0;
        for (int i = 0; i < colors.length; i++) {
            CompactFrameHeader header = read.getHeader().getFrameHeader(i);
            assertEquals(i * 100L, header.MillsFromStart);
            assertEquals(new Vector(1, 2, 3), header.magneticField);
            assertEquals(offset, (long) header.ImageOffset);
            offset += header.ImageByteLength;
            byte[] jpeg = Files.readAllBytes(raw.getFrame(i).getImageFile().toPath());
            // The compact file keeps each raw frame's JPEG bytes unchanged.
            assertArrayEquals(jpeg, read.getFrame(i).getJpegBytes());
            int pixel = read.getFrame(i).getBitmap().getPixel(32, 24);
            // The mask keeps the top three bits of each colour channel and drops alpha, so JPEG
            // noise is ignored: red 0xFF0000 and a decoded 0xFE0201 both give 0xE00000.
            assertEquals(colors[i] & 0xe0e0e0, pixel & 0xe0e0e0);
        }
        // The file ends exactly after the last image, with nothing after it.
        assertEquals(read.getFirstImagePosition() + offset, read.getFile().length());
    }

    @Test
    public void aRawPhrameCleansEarlyKeepsTheFramesLeftByADeleteInOrderAndItsHeadersEqualNoOtherKind() throws Exception {
        RawPhrame raw = RawPhrame.create(new RawDirStub(folder.newFolder("raw")), folder.newFile("out.phrame"));
        // Cleaning a phrame that has no frames yet must not stop frames from being added
        // afterwards.
        raw.clean();
        addFrames(raw, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // Removes the frame at index 1, which is green; the list holds that one index.
        raw.deleteFrames(new ArrayList<Integer>(Arrays.asList(1)));

        CompactPhrame read = new CompactPhrame(raw.save().getFile());
        int[] kept = {Color.RED, Color.BLUE, Color.YELLOW};
        assertEquals(kept.length, read.numOfFrames());
        for (int i = 0; i < kept.length; i++)
            assertEquals(kept[i] & 0xe0e0e0, read.getFrame(i).getBitmap().getPixel(32, 24) & 0xe0e0e0);

        // As a collection compares them: never equal to nothing or to another kind of object.
        assertFalse(read.getHeader().equals((Object) null));
        assertFalse(new PhrameHeader<FrameHeader>().equals((Object) read));
        assertFalse(raw.getRawPhrameHeader().equals((Object) null));
        assertFalse(raw.getRawPhrameHeader().equals((Object) read.getHeader()));
        assertFalse(read.getHeader().getFrameHeader(0).equals((Object) null));
        assertFalse(raw.getRawPhrameHeader().rawFrameHeaders.get(0).equals((Object) read.getHeader().getFrameHeader(0)));
    }

    @Test
    public void aMovedPhrameReadsItsFramesFromItsNewPlaceAndAFailedMoveLeavesItWhereItWas() throws Exception {
        RawPhrame raw = RawPhrame.create(new RawDirStub(folder.newFolder("raw")), folder.newFile("out.phrame"));
        addFrames(raw, Color.RED, Color.GREEN);
        // Reopened from the saved file before moving.
        CompactPhrame phrame = new CompactPhrame(raw.save().getFile());
        byte[] second = phrame.getFrame(1).getJpegBytes();

        File gallery = folder.newFolder("gallery");
        phrame.move(gallery);
        // A move keeps the file's name and updates the path it reads from.
        assertEquals(new File(gallery, "out.phrame"), phrame.getFile());
        assertArrayEquals(second, phrame.getFrame(1).getJpegBytes());

        try {
            // Moving into a folder that does not exist must throw an IOException and leave the
            // file at its old path.
            phrame.move(new File(folder.getRoot(), "missing"));
            fail();
        } catch (IOException e) {
            assertTrue(phrame.getFile().exists());
        }
    }

    /**
     * Each frame is a solid 64 by 48 bitmap in its colour, taken 100 ms after the one before it,
     * with magnetic field (1, 2, 3).
     */
    private static void addFrames(RawPhrame raw, int... colors) throws IOException {
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            raw.addFrame(bitmap, new FrameHeader(i * 100L, new Vector(1, 2, 3), null, null));
        }
    }
}
