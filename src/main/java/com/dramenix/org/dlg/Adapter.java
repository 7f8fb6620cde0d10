package com.dramenix.org.dlg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.JsonReader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import d3.b_2;
import d3.h_2;

import java.io.IOException;
import java.util.Objects;

import n3.o_2;

import x7.f_2;

import z6.c0_2;
import z6.r_2;

/**
 * One class serving several callback interfaces. The kind field picks what apply and b do. Shared
 * instances exist for kinds 0 and 2 through 7.
 */
public final class Adapter implements OnCompleteListener, h_2, o_2.b_2, f_2.a_2, a7.a_2.a_3 {
    public static final Adapter p;
    public static final Adapter q;
    public static final Adapter r;
    public static final Adapter s;
    public static final Adapter t;
    public static final Adapter u;
    public static final Adapter v;

    public final int kind;
    static {
        p = new Adapter(0);
        q = new Adapter(2);
        r = new Adapter(3);
        s = new Adapter(4);
        t = new Adapter(5);
        u = new Adapter(6);
        v = new Adapter(7);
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
                b_2 marker = o_2.t;
                // Reads the first column of the next row as a long. An empty cursor gives 0.
                return Long.valueOf(cursor.moveToNext() ? cursor.getLong(0) : 0L);
            }
            default:
                {
                    // Every kind but 3 reports only whether the cursor has another row.
                    return Boolean.valueOf(((Cursor) obj).moveToNext());
                }
        }

    }

    @Override
    public void a(Exception e) {
    }

    @Override
    public Object b(JsonReader jsonReader) throws IOException {

        switch (kind){
            // Kind 6 hands parsing off entirely. Every other kind reads an object with name,
            // importance and frames.
            case 6:return a7.a_2.b(jsonReader);
            default:{
                h7.a_2 shared = a7.a_2.a;
                String name = null;
                Integer importance = null;

                jsonReader.beginObject();
                c0_2 frames = null;
                while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    Objects.requireNonNull(key);

                    key.hashCode();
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

                            // Unknown keys are skipped, so extra fields do not fail parsing.
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                // Collects every absent field so that one exception lists them all. With only name
                // present, the message is "Missing required properties:" joined with " importance
                // frames".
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
                throw new IllegalStateException(i.f_2.a("Missing required properties:",sb.toString()));

            }

        }


    }

    @Override
    public void onComplete(Task state) {
        RateDialog.d(state);

    }

    @Override
    public String c(Object obj) {
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        // A context without ApplicationInfo yields an empty string, not null.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

}
