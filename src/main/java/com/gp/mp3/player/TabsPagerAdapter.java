/*
 * Supplies the pager's five tab fragments, building a new one for each requested index, in the
 * order folder, artist, album, playlist, all songs.
 */
package com.gp.mp3.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
	
	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		
		SherlockFragment fragment=null;
		
		// Any index outside 0 to 4 matches no case and returns null; getCount keeps requests
		// within that range.
		switch (index) {
		case 0:
			fragment=new FolderWiseList();
		break;
        case 1:
        	fragment=new ArtistWiseList();
        break;
        case 2:
        	fragment=new AlbumWiseList();
        break;
        case 3:
		    fragment=new PlayList();
        break;
        case 4:
        	fragment=new AllSongList();
        break;
		}
		
		return fragment;
	}

	@Override
	public int getCount() {
		return 5;
	}
}
