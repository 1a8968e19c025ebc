/*
 * Requests any missing permissions when the activity is created and calls onPermissionRefused if
 * any is still missing when the answer comes back.
 */
package ai.advance.core;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Activity that asks for the permissions it needs and tells its subclass when they are refused. */
public abstract class PermissionActivity extends AppCompatActivity {
    /**
     * Marks this class's own request; results carrying other codes are ignored here.
     */
    public static final int PERMISSION_REQUEST_CODE = 1991;

    public abstract String[] getRequiredPermissions();

    public abstract void onPermissionRefused();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When everything is already granted, no request is made and onPermissionRefused is never
        // called.
        if (!allPermissionsGranted()) {
            ActivityCompat.requestPermissions(this, getRequiredPermissions(), PERMISSION_REQUEST_CODE);
        }
    }

    public boolean allPermissionsGranted() {
        for (String permission : getRequiredPermissions()) {
            // A single missing permission is enough for false; an empty list gives true.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks every permission instead of reading grantResults, so refusing any one triggers
        // the callback.
        if (requestCode == PERMISSION_REQUEST_CODE && !allPermissionsGranted()) {
            onPermissionRefused();
        }
    }
}
