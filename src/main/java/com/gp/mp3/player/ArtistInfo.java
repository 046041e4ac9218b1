/*
 * Holds one artist's name with its track and album counts, each set through its own setter; only
 * the name has a getter, and the counts stay package-private fields.
 */
package com.gp.mp3.player;

/**
 * One artist row of MediaStore, as ArtistWiseList reads it.
 */
public class ArtistInfo {

	String artistName;
	int numberOfTracks;
	int numberOfAlbums;

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setNumberOfTracks(int numberOfTracks) {
		this.numberOfTracks = numberOfTracks;
	}

	public void setNumberOfAlbums(int numberOfAlbums) {
		this.numberOfAlbums = numberOfAlbums;
	}
}
