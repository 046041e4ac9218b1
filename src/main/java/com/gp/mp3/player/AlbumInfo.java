/*
 * Holds one album's id, name, song count and artwork string, each set through its own setter; only
 * the name has a getter, and the other fields stay package-private.
 */
package com.gp.mp3.player;

/**
 * One album row of MediaStore, as AlbumWiseList reads it.
 */
public class AlbumInfo {

	int albumId;
	String albumName;
	int numberOfSongs;
	String artWork;

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setNumberOfSongs(int numberOfSongs) {
		this.numberOfSongs = numberOfSongs;
	}

	public void setArtWork(String artWork) {
		this.artWork = artWork;
	}
}
