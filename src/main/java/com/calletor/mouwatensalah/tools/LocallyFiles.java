/*
 * Writes a string as UTF-8 into a private app file, replacing any earlier content. A failed write
 * is only logged.
 */
package com.calletor.mouwatensalah.tools;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

public class LocallyFiles {
    private final Context context;

    public LocallyFiles(Context context) {
        this.context = context;
    }

    public void saveLocallyFile(String name, String text) {
        // try-with-resources closes the stream even when the write fails.
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
