/*
 * Acts as one small callback object for several unrelated interfaces, with the int kind choosing
 * the behaviour wherever a method has more than one. The static block builds the shared instances
 * once. Only kinds 3 (in apply) and 6 (in b) have their own branches, and every other kind takes
 * the default branch. onComplete and extract do not depend on kind.
 */
package com.dramenix.org.dlg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.JsonReader;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.IOException;
import java.util.Objects;

import n3.o_2;

import z6.c0_2;
import z6.r_2;

public final class Adapter implements OnCompleteListener, TransportScheduleCallback, o_2.b_2, LibraryVersionComponent.VersionExtractor<Context>, a7.a_2.a_3 {
    public static final Adapter KIND_0;
    public static final Adapter KIND_2;
    public static final Adapter KIND_3;
    public static final Adapter KIND_4;
    public static final Adapter KIND_5;
    public static final Adapter KIND_6;
    public static final Adapter KIND_7;

    /**
     * Fixed at construction, so a given instance always takes the same branch in apply and b.
     */
    public final int kind;
    static {
        KIND_0 = new Adapter(0);
        KIND_2 = new Adapter(2);
        KIND_3 = new Adapter(3);
        KIND_4 = new Adapter(4);
        KIND_5 = new Adapter(5);
        KIND_6 = new Adapter(6);
        KIND_7 = new Adapter(7);
    }
    public Adapter(int k){
        kind=k;
    }


    @Override
    public Object apply(Object obj) {
        switch (kind){
            case 3:
            {
                Cursor cursor = (Cursor) obj;
                // Reads column 0 of the next row as a long. An empty cursor yields 0L instead of
                // throwing, so an empty result and a stored 0 look the same to the caller.
                return Long.valueOf(cursor.moveToNext() ? cursor.getLong(0) : 0L);
            }
            default:
                {
                    // Every kind other than 3 reports only whether a next row exists, and it
                    // advances the cursor by one as a side effect.
                    return Boolean.valueOf(((Cursor) obj).moveToNext());
                }
        }

    }

    @Override
    public void onSchedule(Exception e) {
    }

    @Override
    public Object b(JsonReader jsonReader) throws IOException {

        switch (kind){
            case 6:return a7.a_2.b(jsonReader);
            default:{
                String name = null;
                Integer importance = null;

                jsonReader.beginObject();
                c0_2 frames = null;
                // Keys may come in any order. If a key repeats, its last value wins, and unknown
                // keys are skipped so extra fields do not break parsing.
                while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    Objects.requireNonNull(key);
                    switch (key) {
                        case "name":

                            name = jsonReader.nextString();
                            Objects.requireNonNull(name, "Null name");
                            break;
                        case "importance":
                            importance = Integer.valueOf(jsonReader.nextInt());
                            break;
                        case "frames":

                            frames = a7.a_2.d(jsonReader, com.dramenix.org.acts.Dispatcher.MODE_6);
                            break;
                        default:

                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                // Collects the names of absent fields so one exception lists them all. For
                // example, an object holding only name gives the message "Missing required
                // properties: importance frames".
                StringBuilder sb = new StringBuilder();
                if (name == null) {
                    sb.append(" name");
                }
                if (importance == null) {
                    sb.append(" importance");
                }
                if (frames == null) {
                    sb.append(" frames");
                }
                if (sb.toString().isEmpty()) {
                    return new r_2(name, importance, frames, null);
                }
                throw new IllegalStateException("Missing required properties:" + sb);

            }

        }


    }

    @Override
    public void onComplete(Task state) {
        // The finished task is handed straight to the rating dialog, and this object keeps no
        // state about it.
        RateDialog.reviewFinished(state);

    }

    @Override
    public String extract(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Yields an empty string, not null, when the context has no application info.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

}
