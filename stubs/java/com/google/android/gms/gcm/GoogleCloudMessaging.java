package com.google.android.gms.gcm;

/** Stand-in for Google Play services' push (GCM) client: only the token scope the project asks for. */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
