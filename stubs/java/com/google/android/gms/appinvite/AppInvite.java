// Stand-in for Google Play services' App Invites API, which no registry serves. It plugs into the
// served GoogleApiClient 8.4.0 and, as on a device without the service, every connection reports
// the service missing.
package com.google.android.gms.appinvite;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class AppInvite {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("AppInvite.API",
            new Api.zza<MissingServiceClient, Api.ApiOptions.NoOptions>() {
                @Override
                public MissingServiceClient zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
                                                GoogleApiClient.ConnectionCallbacks callbacks,
                                                GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new MissingServiceClient();
                }
            }, new Api.zzc<MissingServiceClient>());

    private AppInvite() {
    }

    /**
     * The API client: its connection ends at once with SERVICE_MISSING.
     */
    static final class MissingServiceClient implements Api.zzb {
        @Override
        public void zza(GoogleApiClient.zza connectionReport) {
            // Every connection fails with SERVICE_MISSING here, unlike Play services, which
            // connects when the App Invites service is present.
            connectionReport.zza(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
