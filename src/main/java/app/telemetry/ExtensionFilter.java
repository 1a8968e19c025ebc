/*
 * Accepts file names ending in the given monitor type's file extension, so a report directory
 * listing keeps only that type's files.
 */
package app.telemetry;

import aai.telemetry.enums.MonitorType;

import java.io.File;
import java.io.FilenameFilter;

class ExtensionFilter implements FilenameFilter {
        public final MonitorType monitorType;

        public ExtensionFilter(MonitorType type) {
            this.monitorType = type;
        }

        @Override
        public final boolean accept(File dir, String name) {
            return name.endsWith(this.monitorType.fileExtension);
        }
    }
