package com.dorralor.plugin.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorralor.Providers;
import com.dorralor.entities.HeaderFiller;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.raw.RawDir;
import com.dorralor.entities.raw.RawPhrame;
import com.dorralor.storage.DorralorStorage;

import ext.android.utils.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import galtalia.entities.phrame.FrameHeader;
import galtalia.entities.phrame.Vector;

/**
 * Phrames the phone saved earlier, made with the app's own raw phrame: frame n is a flat grey of
 * brightness 20 + 20 n, so a frame shows its number.
 */
public class SavedPhrames {

    /**
     * Saves a phrame of the numbered frames in the gallery, named as the camera names them
     * (yyyyMMdd_HHmmss).
     */
    public static CompactPhrame save(Context context, String name, int... numbers) throws IOException {
        // The phrame is built in a temp file and then copied into the gallery. Removing the temp
        // file and the raw dir leaves the next save empty.
        File temp = new DorralorStorage(context).getTempCompactFile();
        RawDir rawDir = new RawDir(context);
        RawPhrame raw = RawPhrame.create(rawDir, temp);
        // This clears any frames a previous save left behind.
        raw.clearDirectory();
        new HeaderFiller(new DeviceInfo(), null).fill(raw.getRawPhrameHeader());
        for (int i = 0; i < numbers.length; i++) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Frame 4 is grey 100. Numbers above 11 exceed 255 and do not fit one channel.
            int grey = 20 + 20 * numbers[i];
            frame.eraseColor(Color.rgb(grey, grey, grey));
            // Frame times are 100 times the frame's position: 0, 100, 200 and so on.
            raw.addFrame(frame, new FrameHeader(100 * i, new Vector(0, 0, 1), new Vector(0, 0, 0), new Vector(0, 9.8f, 0)));
        }
        raw.save();
        File file = new File(Providers.getDorralorStorage(context).getGalleryDir(), name + ".phrame");
        copy(temp, file);
        temp.delete();
        rawDir.clean();
        return new CompactPhrame(file);
    }

    /**
     * The number a frame shows (see above); JPEG keeps the grey within a few levels.
     */
    public static int number(Bitmap frame) {
        // The centre pixel's channels are averaged. A read of 68 gives (68 - 20) / 20 = 2.4, which
        // rounds to 2, so drift under 10 levels keeps the number.
        int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        int grey = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
        return Math.round((grey - 20) / 20f);
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1.
            for (int read; (read = in.read(buffer)) > 0; )
                out.write(buffer, 0, read);
        } finally {
            in.close();
            out.close();
        }
    }
}
