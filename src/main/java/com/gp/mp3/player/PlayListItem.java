/*
 * Holds one song entry of a playlist: its own row id, the song name that PlayList copies into the
 * play queue, and the id of the playlist it belongs to.
 */
package com.gp.mp3.player;

public class PlayListItem {

	    int ID;
	    String SONGNAME;
	    int PLAYLISTID;

	    public PlayListItem() {

	    }

	    public PlayListItem(int id, String songname,int playlistid) {
	        this.ID = id;
	        this.SONGNAME = songname;
	        this.PLAYLISTID = playlistid;
	    }
	    
	    /**
	     * Leaves ID at its default of 0 and sets only the name and the owning playlist.
	     */
	    public PlayListItem(String songname,int playlistid) {
	        this.SONGNAME = songname;
	        this.PLAYLISTID = playlistid;
	    }

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public String getSONGNAME() {
			return SONGNAME;
		}

		public void setSONGNAME(String sONGNAME) {
			SONGNAME = sONGNAME;
		}

		public int getPLAYLISTID() {
			return PLAYLISTID;
		}

		public void setPLAYLISTID(int pLAYLISTID) {
			PLAYLISTID = pLAYLISTID;
		}

}
