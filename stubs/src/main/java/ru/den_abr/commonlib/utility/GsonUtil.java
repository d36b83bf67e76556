// Stand-in for CommonLib's GsonUtil: one shared Gson, and files read or written whole as JSON text.
package ru.den_abr.commonlib.utility;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static String readFile(File file) {
        try {
            return Files.readString(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeAsJsonToFile(File file, Object object) {
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), GSON.toJson(object));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
