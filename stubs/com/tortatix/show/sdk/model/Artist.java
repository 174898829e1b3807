// Part of the stand-in for the live-show SDK (see ShowHelper).
package com.tortatix.show.sdk.model;

public class Artist {
    private final ArtistData data;

    public Artist(ArtistData data) {
        this.data = data;
    }

    public ArtistData getData() {
        return data;
    }
}
