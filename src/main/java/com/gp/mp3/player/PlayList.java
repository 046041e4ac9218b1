/*
 * Shows the saved playlists as rows the user taps to play, long-presses to rename or delete, or
 * uses to create a new list. The records come from DatabaseHandler and are kept in two parallel
 * lists: listdetail holds the records, and listname holds their labels plus one extra create label
 * at the end, so a row position also indexes listdetail. Each create, rename or delete, and each
 * onResume, rebuilds both lists from the database and sets a new PlayListAdapter on the ListView.
 * Tapping a playlist copies its song names into FolderWiseList's static lists, sets IsPlayList and
 * PlayListId, and starts MusicActivity.
 */
package com.gp.mp3.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class PlayList extends SherlockFragment {

	Context context;
	DatabaseHandler db;
	ListView playlist;
	Button btAddSong;
	/**
	 * Holds whichever dialog CreateNewList or UpdateList built last, so their save and cancel
	 * handlers can dismiss it.
	 */
	Dialog localDialog;
	int index=-1;
	int totSize;
	/**
	 * A single row position shared by the adapter and all its handlers; getView and each handler
	 * overwrite it with their own row before reading it.
	 */
	int pos=0;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	
	/**
	 * Set to true, together with the chosen id, just before MusicActivity is started; nothing in
	 * this fragment reads them back or resets them.
	 */
	static boolean IsPlayList=false;
	static int PlayListId=0;
	
	PlayListItem playListItem;
	/**
	 * Scratch record reused by the label loops, getView, rename, delete and create, each of which
	 * writes over it.
	 */
	PlayListName playListName;
	ArrayList<String> listname;
	List<PlayListName> listdetail;
	/**
	 * Static song list for one playlist, overwritten by getView for every bound row and again by
	 * the tap handler.
	 */
	static List<PlayListItem>songdetail;
	
	public PlayList() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_play_list, container, false);
		
		// The hosting activity serves as the context for the database, the inflater and all
		// dialogs.
		context = getSherlockActivity();
		
		LoadAd(rootView);
		
		btAddSong=(Button) rootView.findViewById(R.id.btaddSong);
		
		playlist=(ListView) rootView.findViewById(R.id.play_list);
		
		playListName=new PlayListName();
		db = new DatabaseHandler(context);
		
		// The database's order sets the row order: row i shows listdetail entry i.
		listdetail=db.getAllPlaylist();
		
		listname=new ArrayList<String>();
		
		// The last entry is always the "create new" item
		for (int i = 0; i <=listdetail.size(); i++) {
			if(i==listdetail.size()){
				listname.add("Create new Playlist");
				break;
			}
			playListName=listdetail.get(i);
			
			listname.add(playListName.getLISTNAME());
		}
		
		playlist.setAdapter(new PlayListAdapter(context, listname));
		
		btAddSong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selects the action bar's first navigation item instead of opening anything in
				// this fragment.
				MainActivity.actionBar.setSelectedNavigationItem(0);
			}
		});
		
		return rootView;
	}
	

	
	/**
	 * The create row is told apart by its place, last, so a playlist may carry the same label.
	 */
	public class PlayListAdapter extends BaseAdapter{

		Context context;
		ArrayList<String> listname;

		LayoutInflater inflater;
		
		public PlayListAdapter(Context context, ArrayList<String> listname) {
			this.context=context;
			this.listname=listname;

			inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
				
		@Override
		public int getCount() {
			return listname.size();
		}

		@Override
		public Object getItem(int position) {
			return listname.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(R.layout.playlistitem, null);
			}
			
			ImageView ic_playlist=(ImageView) v.findViewById(R.id.ic_playlist);
			TextView txtlistname=(TextView) v.findViewById(R.id.playlistname);
			TextView txtsize=(TextView) v.findViewById(R.id.listsize);
			
			
			final String name=listname.get(position);
			// With two playlists, listname holds three labels, so position 2 (size 3 minus 1) is
			// the create row, and positions 0 and 1 map to listdetail entries 0 and 1.
			final boolean createRow=position==listname.size()-1;
			txtlistname.setText(name);
			
			pos=position;
			
			if (createRow) {
				ic_playlist.setImageResource(R.drawable.ic_add_new_play_list);
				txtsize.setVisibility(View.GONE);
			}else{
				// Looks up the record at the same index and queries the database for its songs
				// only to show their count; this query runs for each bound row.
				playListName=listdetail.get(pos);
				int id=playListName.getID();
				
				songdetail=db.getParticularList(id);
				int size=songdetail.size();
				txtsize.setText(String.valueOf(size));
		    }
			
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					playListItem=new PlayListItem();
					
					if (!createRow) {
						
						pos=position;
						
						playListName=listdetail.get(pos);
						
						int id=playListName.getID();
						
						// Fresh lists are built rather than appended to, so songs from the
						// previous queue do not carry over; both get the song names in stored
						// order.
						FolderWiseList.songUrls=new ArrayList<String>();
						FolderWiseList.Temp_songUrls=new ArrayList<String>();
						songdetail=db.getParticularList(id);
						
						for (int i = 0; i < songdetail.size(); i++) {
							playListItem=songdetail.get(i);
							FolderWiseList.songUrls.add(playListItem.getSONGNAME());
							FolderWiseList.Temp_songUrls.add(playListItem.getSONGNAME());
						}
						
						// Both statics are set before MusicActivity is started, so they are
						// already in place when it runs.
						PlayListId=id;
						IsPlayList=true;
						
						Intent i=new Intent(context, MusicActivity.class);
				    	startActivity(i);
					}else{
						CreateNewList();	
					}
				}
			});
			
			v.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// The create row has no rename or delete options; a long press on it opens no
					// dialog.
					if (!createRow) {
						final CharSequence[]options={"Rename List","Delete List","Cancel"};
						AlertDialog.Builder builder=new AlertDialog.Builder(context);
						builder.setTitle("Options");
						builder.setItems(options, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(final DialogInterface dialog, int item) {
								// The action is chosen by comparing the tapped label with the
								// option strings.
								if (options[item].equals("Rename List")) {
									
									pos=position;
									// Reloads the records from the database and takes the one at
									// this row's position, then opens the rename dialog with its
									// id and current name.
									listdetail=db.getAllPlaylist();
									
									playListName=listdetail.get(pos);
									int id=playListName.getID();
									String name=playListName.getLISTNAME();
									UpdateList(id, name);
									
								}else if (options[item].equals("Delete List")) {
									
									AlertDialog.Builder builder=new AlertDialog.Builder(context);
									builder.setTitle("");
									builder.setMessage("Are you want to exit?");
									builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
											pos=position;
											listdetail=db.getAllPlaylist();
											
											playListName=listdetail.get(pos);
											int id=playListName.getID();
											
											
											playListName.setID(id);
											// Removes the playlist record first; the next call
											// removes every song entry whose PLAYLISTID matches,
											// passing a PlayListItem that carries only that id.
											db.DeletePlayListName(playListName);
											
											playListItem=new PlayListItem();
											playListItem.setPLAYLISTID(id);
											
											db.DeleteAllListItem(playListItem);
											
											// Rebuilds the labels from the updated database and
											// replaces the adapter, so the deleted row disappears
											// from the list.
											listname=new ArrayList<String>();
											listdetail=db.getAllPlaylist();
											
											for (int i = 0; i <=listdetail.size(); i++) {
												if(i==listdetail.size()){
													listname.add("Create new Playlist");
													break;
												}
												playListName=listdetail.get(i);
												
												listname.add(playListName.getLISTNAME());
											}
											
											playlist.setAdapter(new PlayListAdapter(context, listname));
											dialog.dismiss();
										}
									});
									builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									
									AlertDialog alert=builder.create();
									alert.show();
									
								}else if (options[item].equals("Cancel")) {
									dialog.dismiss();
								}
								
							}
						});
						builder.show();
					}
					// Returning true consumes the long press, so the tap listener does not also
					// fire.
					return true;
				}
			});
						
			return v;
		}	
	}
	
	/**
	 * Opens the dialog layout titled for renaming and pre-filled with the current name; save
	 * stores the typed text under the same id through the shared playListName, then rebuilds the
	 * rows.
	 */
	public void UpdateList(final int id,String name){
		localDialog = new Dialog(context);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.setContentView(R.layout.activity_dialog);
		
		final EditText addlist=(EditText) localDialog.findViewById(R.id.addlistname);
		Button btsave=(Button) localDialog.findViewById(R.id.btsave);
		Button btcancel=(Button) localDialog.findViewById(R.id.btcancel);
		
		TextView txttitle=(TextView) localDialog.findViewById(R.id.txttitle);
		txttitle.setText("Rename List...");
		
		addlist.setText(name);
		
		btsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String newname=addlist.getText().toString();
				
				playListName.setID(id);
				playListName.setLISTNAME(newname);
				
				db.UpdatePlaylist(playListName);
				
				localDialog.dismiss();
				
				// Clears the label list in place, which the current adapter also holds, before
				// refilling it and setting a fresh adapter.
				listname.clear();
				listdetail=db.getAllPlaylist();
				
				for (int i = 0; i <=listdetail.size(); i++) {
					if(i==listdetail.size()){
						listname.add("Create new Playlist");
						break;
					}
					playListName=listdetail.get(i);
					
					listname.add(playListName.getLISTNAME());
				}
				
				playlist.setAdapter(new PlayListAdapter(context, listname));
			}
		});
		
		btcancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				localDialog.dismiss();
			}
		});
		
		localDialog.show();
	}
	
	/**
	 * Uses the same dialog layout as UpdateList but leaves its title as the layout defines it;
	 * save stores the typed name via AddPlayListName and rebuilds the rows.
	 */
	public void CreateNewList(){
		localDialog = new Dialog(context);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.setContentView(R.layout.activity_dialog);
		
		final EditText addlist=(EditText) localDialog.findViewById(R.id.addlistname);
		Button btsave=(Button) localDialog.findViewById(R.id.btsave);
		Button btcancel=(Button) localDialog.findViewById(R.id.btcancel);
		
		btsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String name=addlist.getText().toString();
				
				// The typed text is put on the shared playListName object exactly as entered; an
				// empty field is passed to the database unchanged.
				playListName.setLISTNAME(name);
				db.AddPlayListName(playListName);
				
				localDialog.dismiss();
				
				listname.clear();
				listdetail=db.getAllPlaylist();
				
				for (int i = 0; i <=listdetail.size(); i++) {
					if(i==listdetail.size()){
						listname.add("Create new Playlist");
						break;
					}
					playListName=listdetail.get(i);
					
					listname.add(playListName.getLISTNAME());
				}
				
				playlist.setAdapter(new PlayListAdapter(context, listname));
			}
		});
		
		btcancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				localDialog.dismiss();
			}
		});
		
		localDialog.show();
	}
	
	@Override
	public void onResume() {
			
		// Reloads from the database on every resume, so changes made while the fragment was away
		// show up; the list is rebuilt before super.onResume runs.
		listdetail=db.getAllPlaylist();
		listname=new ArrayList<String>();
		
		for (int i = 0; i <=listdetail.size(); i++) {
					if(i==listdetail.size()){
						listname.add("Create new Playlist");
						break;
					}
					playListName=listdetail.get(i);
					listname.add(playListName.getLISTNAME());
		}
				
		playlist.setAdapter(new PlayListAdapter(context, listname));

		super.onResume();
	}
	
	/**
	 * Finds the banner AdView in the fragment's layout and loads an ad with a default AdRequest.
	 */
	private void LoadAd(View rootView) {
		admob_banner_view_bottom = (AdView)rootView.findViewById(R.id.main_adView_bottom);
       	banner_adRequest = new AdRequest.Builder().build();
       	admob_banner_view_bottom.loadAd(banner_adRequest);
	}
	
}
