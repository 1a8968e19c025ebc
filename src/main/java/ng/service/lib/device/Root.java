/*
 * Reports whether the device looks rooted as 1 or 0, trying three checks in turn and stopping at
 * the first hit: test-keys in the build tags, a Superuser.apk file, then any output from a su
 * check command.
 */
package ng.service.lib.device;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Root {

    public Root() {
    }

    public static int isRooted() {
        // get from build info
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return 1;
        }

        // check if /system/app/Superuser.apk is present
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return 1;
            }
        } catch (Exception e1) {
            // ignore
        }

        // check for su command
        Process process = null;
        ExecShell.SHELL_CMD check_su_binary = ExecShell.SHELL_CMD.check_su_binary;
        List<String> output = new ArrayList<String>();
        // Any output line counts as a hit; if starting or reading the command throws, output is
        // set to null and the result is 0.
        try {
            process = Runtime.getRuntime().exec(check_su_binary.command);
            try( BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));) {
                String line;
                while ((line = in.readLine()) != null) {
                    output.add(line);
                }


                    } finally {
                // Destroys the process after the reader is closed, whether or not reading
                // succeeded.
                if (process != null) process.destroy();
            }
        } catch (Exception e) {
            // ignore
            output = null;
        }
        return (output != null && !output.isEmpty()) ? 1 : 0;
    }

}
