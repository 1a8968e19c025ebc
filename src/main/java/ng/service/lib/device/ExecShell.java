package ng.service.lib.device;

/**
 * Shell commands that Root runs; a command that can't start (no such binary) means "not found".
 */
public class ExecShell {

    public enum SHELL_CMD {
        check_su_binary(new String[]{"/system/xbin/which", "su"});

        public final String[] command;

        SHELL_CMD(String[] command) {
            this.command = command;
        }
    }
}
