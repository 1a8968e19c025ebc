package ai.advance.common.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Small values kept Base64-encoded in files under the app's files folder. */
public class FileUtil {

    public static void writeEncodedFile(Context context, String name, String value) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(Base64.encode(String.valueOf(value).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        } catch (Exception e) {
            LogUtil.logError("write " + name + ": " + e);
        }
    }

    /** The decoded value, or "" when the file is missing or unreadable. */
    public static String readEncodedFile(Context context, String name) {
        try {
            byte[] data = Files.readAllBytes(new File(context.getFilesDir(), name).toPath());
            return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
