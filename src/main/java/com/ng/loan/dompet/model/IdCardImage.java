/*
 * Keeps image paths by string key in four maps: single and multiple local photo paths, and single
 * and multiple server paths. Each map starts as an empty TreeMap, so keys iterate in sorted order.
 * A new object never returns null from a getter unless a setter passes null in.
 */
package com.ng.loan.dompet.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Keep
public class IdCardImage implements Serializable {
    /**
     * The getters return these same live maps, so callers can add entries in place. A setter
     * replaces the whole map, and passing a map that is not a TreeMap loses the sorted key order.
     */
    private Map<String, String> photoPaths = new TreeMap<>();
    private Map<String, List<String>> photoPathList = new TreeMap<>();
    private Map<String, String> serverPaths = new TreeMap<>();
    private Map<String, List<String>> serverPathList = new TreeMap<>();

    public Map<String, List<String>> getServerPathList() {
        return serverPathList;
    }

    public void setServerPathList(Map<String, List<String>> serverPathList) {
        this.serverPathList = serverPathList;
    }

    public Map<String, List<String>> getPhotoPathList() {
        return photoPathList;
    }

    public void setPhotoPathList(Map<String, List<String>> photoPathList) {
        this.photoPathList = photoPathList;
    }

    public Map<String, String> getServerPaths() {
        return serverPaths;
    }

    public void setServerPaths(Map<String, String> serverPaths) {
        this.serverPaths = serverPaths;
    }

    public Map<String, String> getPhotoPaths() {
        return photoPaths;
    }

    public void setPhotoPaths(Map<String, String> photoPaths) {
        this.photoPaths = photoPaths;
    }
}
