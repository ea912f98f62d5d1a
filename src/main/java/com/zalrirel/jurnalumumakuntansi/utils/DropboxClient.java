package com.zalrirel.jurnalumumakuntansi.utils;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Builds a Dropbox API v2 client.
 */
public class DropboxClient {
    /**
     * Create an authenticated V2 client through the provided user access token.
     *
     * @param acesToken User's access token
     * @return Authenticated v2 client
     */
    public static DbxClientV2 getClient(String acesToken) {
        //auth dropbox dengan token
        DbxRequestConfig config = new DbxRequestConfig("dropbox/sample-app", "en_US");
        return new DbxClientV2(config, acesToken);

    }
}
