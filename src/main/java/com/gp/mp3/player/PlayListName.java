/*
 * Holds one playlist record, a numeric id and a display name, which PlayList reads for its row
 * labels and hands back to the database to add, rename or delete lists.
 */
package com.gp.mp3.player;

public class PlayListName {

    int ID;
    String LISTNAME;
    
    public PlayListName() {

    }
    
    public PlayListName(int id, String listname) {
        this.ID = id;
        this.LISTNAME = listname;
    }

    public PlayListName(String listname) {
        this.LISTNAME = listname;
    }

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getLISTNAME() {
		return LISTNAME;
	}

	public void setLISTNAME(String lISTNAME) {
		LISTNAME = lISTNAME;
	}
	
}
