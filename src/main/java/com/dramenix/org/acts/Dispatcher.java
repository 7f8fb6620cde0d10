/*
 * One class serves four callback interfaces, and the int mode fixed at construction picks the
 * behaviour inside apply and b. MODE_0 to MODE_6 are shared instances for modes 0 through 6.
 * onComplete ignores the mode and passes every finished Task to ReportActivity.setGoogleRated.
 * apply either wraps a throwable in a SynchronizationException or reports whether a Cursor has
 * rows. b reads a value from a JsonReader, by delegating to a7.a_2 or by parsing a
 * filename/contents object itself. extract reports which package installed the app.
 */
package com.dramenix.org.acts;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;


import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.IOException;
import java.util.Objects;

import n3.o_2;

import z6.g_2;

public final class Dispatcher implements OnCompleteListener, o_2.b_2, LibraryVersionComponent.VersionExtractor<Context>, a7.a_2.a_3 {
    public static final Dispatcher MODE_0 = new Dispatcher(0);
    public static final Dispatcher MODE_1 = new Dispatcher(1);
    public static final Dispatcher MODE_2 = new Dispatcher(2);
    public static final Dispatcher MODE_3 = new Dispatcher(3);
    public static final Dispatcher MODE_4 = new Dispatcher(4);
    public static final Dispatcher MODE_5 = new Dispatcher(5);
    public static final Dispatcher MODE_6 = new Dispatcher(6);
    public final int mode;

    public Dispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public void onComplete(Task task) {
        ReportActivity.setGoogleRated(task);
    }

    @Override
    public Object apply(Object obj) {
        switch (this.mode) {
            case 1: {
                // Mode 1 only: obj must be a Throwable, else the cast throws ClassCastException,
                // and this branch never returns a value.
                throw new SynchronizationException("Timed out while trying to open db.", (Throwable) obj);
            }
            default: {
                // Every mode except 1 lands here, so obj must be a Cursor: three rows give TRUE,
                // zero rows give FALSE.
                return Boolean.valueOf(((Cursor) obj).getCount() > 0);
            }
        }
    }

    @Override
    public Object b(JsonReader reader) throws IOException {
        switch (this.mode) {
            case 4:
                return a7.a_2.b(reader);
            case 5:
                // Mode 5 reads one object; unknown keys are skipped, and a repeated key overwrites
                // the earlier value, so the last occurrence wins.
                byte[] contents = null;
                reader.beginObject();
                String filename = null;
                while (reader.hasNext()) {
                    String nextName = reader.nextName();
                    Objects.requireNonNull(nextName);
                    if (!nextName.equals("filename")) {
                        if (!nextName.equals("contents")) {
                            reader.skipValue();
                        } else {
                            // Base64.decode throws IllegalArgumentException on malformed input,
                            // which ends the parse.
                            contents = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                            Objects.requireNonNull(contents, "Null contents");
                        }
                    } else {
                        filename = reader.nextString();
                        Objects.requireNonNull(filename, "Null filename");
                    }
                }
                reader.endObject();
                // Names of absent fields pile up; if neither is present the message is "Missing
                // required properties: filename contents". Only when both were seen is a g_2
                // built, with null as its third argument.
                String missing = "";
                if (filename == null) {
                    missing = " filename";
                }
                if (contents == null) {
                    missing = missing + " contents";
                }
                if (missing.isEmpty()) {
                    return new g_2(filename, contents, null);
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            default:
                // Modes other than 4 and 5 call a7.a_2.a instead of a7.a_2.b.
                return a7.a_2.a(reader);
        }
    }


    @Override
    public String extract(Context context) {
        // getInstallerPackageName returns null when no installer is recorded, and the result is
        // then an empty string.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // Spaces and slashes become underscores, so the name is safe as a version value.
        return installerPackageName != null ? installerPackageName.replace(' ', '_').replace('/', '_') : "";
    }
}
