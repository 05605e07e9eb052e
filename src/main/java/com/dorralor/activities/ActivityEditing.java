package com.dorralor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.editing.EditingThumbnailsAdapter;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.raw.RawDir;
import com.dorralor.entities.raw.RawPhrame;
import com.dorralor.intents.PhrameIntentFilter;
import com.dorralor.providers.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

/**
 * Shows the frames of a gallery phrame (intent data); the checked frames are kept as a new
 * phrame in the gallery. The tapped frame shows large above the grid.
 */
public class ActivityEditing extends ActivityBase
{
    private static final int COLUMNS = 4;

    private CompactPhrame _compactPhrame;
    private EditingThumbnailsAdapter _adapter;
    private ImageLoader _imageLoader;
    private ImageView _preview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _compactPhrame = new PhrameIntentFilter(getIntent(), this).getCompactPhrameFile();
        if (_compactPhrame == null)
        {
            showGenericErrorMessage();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        setContentView(R.layout.activity_editing);
        setActionBarTitle(R.string.editing_title);
        _imageLoader = Providers.getImageLoader(this);
        _preview = (ImageView) findViewById(R.id.editing_preview);

        GridView grid = (GridView) findViewById(R.id.editing_grid);
        grid.setNumColumns(COLUMNS);
        _adapter = new EditingThumbnailsAdapter(this, _compactPhrame, _imageLoader)
        {
            @Override
            public void onThumbTap(int position)
            {
                showFrame(position);
            }
        };
        _adapter.setThumbnailHeight(getResources().getDisplayMetrics().widthPixels / COLUMNS);
        grid.setAdapter(_adapter);

        _adapter.selectThumbnail(0);
        showFrame(0);

        findViewById(R.id.editing_confirm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirm();
            }
        });
    }

    private void showFrame(int position)
    {
        _imageLoader.displayImage(_compactPhrame.getImageUri(position), _preview, ImageOptions.getWithBlackBackgroundFading());
    }

    /**
     * Saves the checked frames as a new phrame; with no frame unchecked there is nothing to save.
     */
    private void confirm()
    {
        final HashSet<Integer> framesToSkip = new HashSet<Integer>(_adapter.getUnchecked());
        if (_compactPhrame.numOfFrames() - framesToSkip.size() < Config.MIN_FRAMES_TO_SAVE)
        {
            showToast(R.string.edit_too_few_frames);
            return;
        }
        if (framesToSkip.isEmpty())
        {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        showLoadingSpinner();
        new AsyncTask<Void, Void, CompactPhrame>()
        {
            @Override
            protected CompactPhrame doInBackground(Void... params)
            {
                try
                {
                    return saveKeptFrames(framesToSkip);
                }
                catch (IOException e)
                {
                    trackError(ActivityEditing.class, "Unable to save the edited phrame", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(CompactPhrame saved)
            {
                dismissLoadingSpinner();
                if (saved == null)
                {
                    showGenericErrorMessage();
                    return;
                }
                Intent data = new Intent();
                data.setData(Uri.fromFile(saved.getFile()));
                setResult(RESULT_OK, data);
                finish();
            }
        }.execute();
    }

    /**
     * Unpacks the phrame into the raw dir, packs it again without the skipped frames into a temp
     * file, and copies that into the gallery.
     */
    private CompactPhrame saveKeptFrames(HashSet<Integer> framesToSkip) throws IOException
    {
        RawDir rawDir = new RawDir(this);
        File tempFile = Providers.getDorralorStorage(this).getTempCompactFile();
        try
        {
            RawPhrame rawPhrame = RawPhrame.load(rawDir, _compactPhrame);
            CompactPhrame edited = RawPhrame.convertRawToCompactPhrame(rawPhrame, tempFile, framesToSkip);
            return Providers.getCompactDorralorProvider(this).save(edited);
        }
        finally
        {
            tempFile.delete();
            rawDir.tryToClean();
        }
    }
}
