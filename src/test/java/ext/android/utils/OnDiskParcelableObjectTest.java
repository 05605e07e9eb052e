/*
 * Checks that an OnDiskParcelableObject, parcelled by way of a cache file, gives back its target
 * after one read. It also checks that it throws BadParcelableException, rather than passing an
 * empty value, both when the file cannot be read and when it cannot be written.
 */
package ext.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.BadParcelableException;
import android.os.Parcel;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnDiskParcelableObjectTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aCacheFileThatCannotBeSavedOrReadFailsTheParcelInsteadOfPassingNothing() {
        Parcel parcel = Parcel.obtain();
        new OnDiskParcelableObject<>(new File(folder.getRoot(), "a.json"), "frames", String.class).writeToParcel(parcel, 0);
        // Rewinding to 0 makes the parcel readable from where the write began.
        parcel.setDataPosition(0);
        assertEquals("frames", OnDiskParcelableObject.CREATOR.createFromParcel(parcel).getTargetObject());

        // The first read deleted the cache file, so reading the same data again finds nothing.
        parcel.setDataPosition(0);
        assertThrows(BadParcelableException.class, () -> OnDiskParcelableObject.CREATOR.createFromParcel(parcel));

        // The cache file's folder is gone, so the object cannot be saved.
        OnDiskParcelableObject<String> unsaved = new OnDiskParcelableObject<>(new File(folder.getRoot(), "gone/b.json"), "frames", String.class);
        // A fresh parcel is enough here, because the failure comes from the file write and not
        // from the parcel.
        assertThrows(BadParcelableException.class, () -> unsaved.writeToParcel(Parcel.obtain(), 0));
    }
}
