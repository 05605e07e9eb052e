/*
 * Builds an intent for UploadPrivateService, fills in the phrame file, the upload info and the
 * description, and starts the service.
 */
package com.dorralor.intents.uploading;

import android.content.Context;
import android.content.Intent;

import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.uploading.UploadPrivateService;

import galtalia.entities.UploadInfo;

public class UploadPrivateIntentFilter extends UploadBaseIntentFilter {

    public UploadPrivateIntentFilter(Intent intent) {
        super(intent);
    }

    /**
     * Wraps the new intent only to reuse the base class's keys and setters.
     */
    public static void buildAndStart(Context context, UploadInfo info, CompactPhrame compactPhrame, String description) {
        Intent intent = new Intent(context, UploadPrivateService.class);
        UploadPrivateIntentFilter wrapper = new UploadPrivateIntentFilter(intent);
        // Only the compact phrame's file is stored, not the phrame object itself.
        wrapper.setCompactPhrameFile(compactPhrame.getFile());
        wrapper.setUploadInfo(info);
        wrapper.setDescription(description);
        context.startService(wrapper.intent);
    }

}
