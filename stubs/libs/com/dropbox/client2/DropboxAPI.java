/*
 * Stand-in for the Dropbox Android SDK's DropboxAPI (that SDK is not served): only the metadata
 * entry that the app reads.
 */
package com.dropbox.client2;

public class DropboxAPI {

    /** A file's metadata as Dropbox lists it. */
    public static class Entry {
        /**
         * Fewer fields than the SDK's Entry.
         */
        public long bytes;
        public String hash;
        public String clientMtime;
        public String icon;
        public String path;

        /** The last part of the path. */
        public String fileName() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }
}
