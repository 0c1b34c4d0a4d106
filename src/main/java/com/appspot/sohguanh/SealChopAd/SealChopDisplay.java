/*
 * Shows the saved seal records as a scrolling list, with a bar of New, Delete All and Exit buttons
 * below it. onCreate builds the layout by hand, then init starts a background query through
 * SealChopStore and covers it with a progress dialog that the task's onPostExecute cancels once
 * the rows are in m_list. That same m_list is handed to MyListAdapter, so deletes and reloads
 * change it in place and then notify the adapter. Adding and editing happen in SealChopNewSeal,
 * started for a result with NEW_ITEM_REQUEST, and a result code of 1 triggers a reload. An
 * interstitial ad from one of two providers is prepared in init and shown in onDestroy, after
 * which the store is closed.
 */
package com.appspot.sohguanh.SealChopAd;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

public class SealChopDisplay extends ListActivity {
	private static String TAG = "SealChopDisplay";
	/**
	 * Request code shared by the new-item and edit launches, so onActivityResult handles both the
	 * same way.
	 */
	private static int NEW_ITEM_REQUEST = 1;
	
	/**
	 * Rows shown by the list; the adapter keeps this same object, and each change to it is
	 * followed by notifyDataSetChanged.
	 */
	private List<ListItem> m_list = new ArrayList<ListItem>();
	/**
	 * Created only when a load returns at least one row, so it stays null if the first load is
	 * empty.
	 */
	private MyListAdapter<ListItem> m_adapter;
	
	private ListView m_listView;
	private Intent m_thisIntent;
	private Resources m_resources;
	private DisplayMetrics m_metrics;
	private SealDrawableItem[] m_sealList;
	private ProgressDialog m_progressDialog;
	
	private SealChopStore m_store;
	private ClipboardManager m_clipBoardMgr;
	
	/**
	 * Button bar built by getBottomView; it is hidden whenever a load or Delete All leaves the
	 * list empty.
	 */
	private LinearLayout m_bottomView;
	
	Interstitial interstitial;
	
	/**
	 * Returns the shared store, creating it on first use and replacing it when the held one
	 * reports that it is closed.
	 */
	private SealChopStore getStore() {
		if (m_store == null) {
			//create one		
			m_store = new SealChopStore(this);	
		}
		else if (!m_store.isOpen()) {
			m_store = new SealChopStore(this);				
		}	
		return m_store;
	}
	
	private void populate(Bundle savedInstanceState) {
		AsyncTask<AsyncParam, Void, Void> asyncTask = new AsyncTask<AsyncParam, Void, Void>() {
			// Rows are read into this task's own list; onPostExecute moves them into m_list on the
			// UI thread, so the adapter's list never changes under it.
			private List<ListItem> m_rows = new ArrayList<ListItem>();
			
			private void formulateQuery(Bundle extras) {
				StringBuffer selection = new StringBuffer();

				selection.append("select rowid,seal_desc,seal_chop_cnt,seal_chop_color,seal_date from seal order by seal_desc asc");

				// The query takes no arguments; it always reads every row of seal, sorted by
				// description.
				Cursor cursor = getStore().getFromStoreRawQuery(selection.toString(), null);
				// On an empty result isAfterLast() is already true, so the loop is skipped and
				// m_rows stays empty.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// The store's shared calendar is set to this row's stored time before it is
					// formatted, so the display string matches column 4 of the same row.
					SealChopStore.getCalendar().setTimeInMillis(cursor.getLong(4));
					// Column order follows the select list: rowid, description, chop count, chop
					// color (kept as the drawable index), date millis, then the formatted date.
					ListItem node = new ListItem(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getLong(4),SealChopStore.getDateFormat().format(SealChopStore.getCalendar().getTime()));
					m_rows.add( node );
					cursor.moveToNext();
				}
				cursor.close();
			}
			
			@Override
			protected Void doInBackground(AsyncParam... params) {
				// Runs on the background thread and only fills m_rows, leaving m_list to the UI
				// thread.
				formulateQuery(null);
				return null;
			}
			
	        @Override	        
	        protected void onPostExecute(Void param) {
	        	m_progressDialog.cancel();
	        	m_list.clear();
	        	m_list.addAll(m_rows);
	        	// A fresh adapter is bound only when rows exist; on an empty result any old
	        	// adapter is just told its list is now empty.
	        	if (!m_list.isEmpty()) {
		        	m_adapter = new MyListAdapter<ListItem>(SealChopDisplay.this, R.layout.list_item, m_list);
		        	setListAdapter(m_adapter);				        		
	        	}
	        	else {
	        		if (m_adapter != null) {
	        			m_adapter.notifyDataSetChanged();
	        		}
	        		// With no rows the whole button bar is hidden, New included.
	        		m_bottomView.setVisibility(View.GONE);
	        	}
	        }			
		};

		// One AsyncParam carries the launching intent and saved state into the task.
		asyncTask.execute( new AsyncParam[] { new AsyncParam(m_thisIntent,savedInstanceState) } );		
	}
	
	protected void refreshListView() {
		// onPostExecute() replaces the rows of m_list, the list object the adapter holds.
		populate(null);
		// The dialog is shown after the task starts; it is still set when onPostExecute cancels
		// it, because that callback runs on the UI thread and cannot start until this method
		// returns.
		m_progressDialog = ProgressDialog.show(this, null, m_resources.getString(R.string.loading));			
        m_progressDialog.setIndeterminate(true);
        m_progressDialog.setCancelable(true);
	}
	
	private void init(Bundle savedInstanceState) {
		populate(savedInstanceState);
		// Same order as refreshListView: start the load, then show the dialog that the load will
		// cancel.
		m_progressDialog = ProgressDialog.show(this, null, m_resources.getString(R.string.loading));			
        m_progressDialog.setIndeterminate(true);
        m_progressDialog.setCancelable(true);		
       
        // Even loadAdCnt values use the Smaato interstitial and odd values use AppBrain, e.g. 4
        // picks Smaato and 5 picks AppBrain; onDestroy repeats this test to show the matching ad.
        if (SealChop.loadAdCnt % 2 == 0) {
	        //smaato        
	        interstitial = new Interstitial(this);
	
	        interstitial.getAdSettings().setPublisherId(0L/*publisher id placeholder*/);
	        interstitial.getAdSettings().setAdspaceId(0L/*adspace id placeholder*/);
	
		    // All callbacks are empty; the ad is shown only from onDestroy.
		    interstitial.setInterstitialAdListener(new InterstitialAdListener(){
	    	     public void onReadyToShow(){}
	    	     public void onWillOpenLandingPage(){}
	    	     public void onWillShow(){}
	    	     public void onFailedToLoadAd(){}
	    	     public void onWillClose(){}
	    	});
		    // Starts loading now so that onDestroy has an ad object to show.
		    interstitial.asyncLoadNewBanner();
        }
        else {
		    AppBrain.init(this);
        }		    
	}
	
	
	/**
	 * Reached from the Delete All confirmation, which appears only when m_list is non-empty, and a
	 * non-empty list means onPostExecute has already created m_adapter. A positive count clears
	 * the list and hides the bar without reloading; zero or less only shows the failure message.
	 */
	public void deleteAll() {
		int retnCode = getStore().deleteAllFromSealStore("1",null);
		if (retnCode > 0) {
			m_list.clear();
			m_adapter.notifyDataSetChanged();
			m_bottomView.setVisibility(View.GONE);			
			AlertDialog.Builder builder = new AlertDialog.Builder(SealChopDisplay.this);
			builder.setTitle(m_resources.getString(R.string.app_name));
			builder.setMessage(m_resources.getString(R.string.delete_success));
			builder.setCancelable(false);
			builder.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(SealChopDisplay.this);
			builder.setTitle(m_resources.getString(R.string.app_name));
			builder.setMessage(m_resources.getString(R.string.delete_fail));
			builder.setCancelable(false);
			builder.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	private View getBottomView() {
		// One params object is shared by all three buttons; weight 1 on each gives them equal
		// shares of the bar's spare width.
		LinearLayout.LayoutParams lllp  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lllp.gravity        = Gravity.CENTER;
		lllp.weight 		= 1;
		
		Button newBtn	= new Button(SealChopDisplay.this);
		newBtn.setText(m_resources.getString(R.string.new_seal));
		newBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent newItemIntent = new Intent();
				newItemIntent.setClass(SealChopDisplay.this, SealChopNewSeal.class);
				// Started with no row id extra, unlike triggerNewItemIntent, which passes the row
				// to edit.
				startActivityForResult(newItemIntent, NEW_ITEM_REQUEST);				
			}
		});
		newBtn.setLayoutParams(lllp);
		
		Button delAllBtn	= new Button(SealChopDisplay.this);
		delAllBtn.setText(m_resources.getString(R.string.delete_all));
		delAllBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Nothing is asked when the list is empty, so deleteAll is never reached from here
				// with an empty list.
				if (!m_list.isEmpty()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SealChopDisplay.this);
					builder.setTitle(m_resources.getString(R.string.app_name));
					builder.setMessage(m_resources.getString(R.string.delete_all_msg));
					builder.setCancelable(false);
					builder.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							deleteAll();
						}
					});
					builder.setNegativeButton(m_resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.show();					
				}
			}
		});
		delAllBtn.setLayoutParams(lllp);

		Button exitBtn		= new Button(SealChopDisplay.this);
		exitBtn.setText(m_resources.getString(R.string.exit));
		exitBtn.setLayoutParams(lllp);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only finishes the activity; the ad and the store close are handled in onDestroy.
				finish();
			}
		});
		exitBtn.setLayoutParams(lllp);
					
		m_bottomView = new LinearLayout(SealChopDisplay.this);
		// Id 1 lets onCreate place the list ABOVE this bar, which reads the id after this method
		// returns.
		m_bottomView.setId(1);
		m_bottomView.addView(newBtn);
		m_bottomView.addView(delAllBtn);
		m_bottomView.addView(exitBtn);
		
		return m_bottomView;
	}
	
	private View getListSubView() {
		View subView = getLayoutInflater().inflate(R.layout.display, null);
		m_listView = (ListView) subView.findViewById(android.R.id.list);	
		
		// Rows fade in over 300 ms while sliding down from one own height above over 500 ms; the
		// 0.5 delay starts each row half the set's 500 ms length, 250 ms, after the one before.
		AnimationSet set = new AnimationSet(true);

		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(300);
		set.addAnimation(anim);

		anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(500);
		set.addAnimation(anim);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		m_listView.setLayoutAnimation(controller);
		
		return subView;
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_thisIntent   	        			= getIntent();
		m_resources					   		= getResources();
		// Opened here so that onDestroy has a store to close.
		m_store								= getStore();
		m_clipBoardMgr						= (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		m_metrics 					   		= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m_metrics);
		
		// The drawables must be loaded before the first getView, which indexes m_sealList by each
		// row's chop position.
		SealDrawableList sealDrawableList = new SealDrawableList(this);
		m_sealList = sealDrawableList.getSealDrawableList();

		// The bar is built first because the list's layout rule needs its id.
		View bottomView = getBottomView();
		RelativeLayout mainView = new RelativeLayout(this);
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    lp.addRule(RelativeLayout.ABOVE, bottomView.getId());     
	    mainView.addView(getListSubView(), lp);
	    
	    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    mainView.addView(bottomView, lp1);
		setContentView(mainView);
            
		// Runs last: onPostExecute uses m_bottomView, and the adapter needs m_sealList, both of
		// which are set above.
		init(savedInstanceState);		
	}
	
	public void triggerNewItemIntent(ListItem item) {
		Intent editItemIntent = new Intent();
		editItemIntent.setClass(SealChopDisplay.this, SealChopNewSeal.class);
		// The row id tells SealChopNewSeal which record to edit.
		editItemIntent.putExtra("itemRowId", item.m_rowID);
		startActivityForResult(editItemIntent, NEW_ITEM_REQUEST);
	}
	
	public void deleteEvent(ListItem item) {
		// Deletes by row id, then reloads every row from the store instead of editing m_list, and
		// picks the success or failure message from the returned count.
		int retnCode = getStore().deleteFromSealStore("ROWID=" + item.m_rowID, null, item.m_rowID);
		if (retnCode > 0) {
			refreshListView();
			AlertDialog.Builder builder = new AlertDialog.Builder(SealChopDisplay.this);
			builder.setTitle(m_resources.getString(R.string.app_name));
			builder.setMessage(m_resources.getString(R.string.delete_success));
			builder.setCancelable(false);
			builder.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(SealChopDisplay.this);
			builder.setTitle(m_resources.getString(R.string.app_name));
			builder.setMessage(m_resources.getString(R.string.delete_fail));
			builder.setCancelable(false);
			builder.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		
    	// Same parity test as init, so the provider prepared there is the one shown. The Smaato ad
    	// is shown whenever it was created; the AppBrain one is shown only when the activity is
    	// finishing, not when it is being recreated.
    	if (SealChop.loadAdCnt % 2 == 0) {
    		if (interstitial != null) {
    			interstitial.show();
    		}
    	}
    	else {
	        if(isFinishing())
	        {
	            AppBrain.getAds().showInterstitial(this);
	        }    		
    	}     
		
        super.onDestroy();
    	
    	// Closed after super.onDestroy; getStore opens a new store if one is needed while this one
    	// is closed.
    	m_store.close();	        	
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//we are only interested by add/edit/delete from SealChopNewSeal
		// Only result code 1 reloads the list. Any other code, including a cancelled editor,
		// leaves the current rows as they are.
		if ((requestCode == NEW_ITEM_REQUEST) && (resultCode == 1)) {
			refreshListView();			
		}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = super.onCreateOptionsMenu(menu);
		// Item ids 0 and 1 are the values onOptionsItemSelected matches on.
		menu.add(0, 0, 0, m_resources.getString(R.string.about));
		menu.add(0, 1, 0, m_resources.getString(R.string.exit));
		return res;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass's result is returned whichever item was handled.
		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(SealChopDisplay.this);
			builder.setTitle(m_resources.getString(R.string.app_name));
			builder.setMessage(m_resources.getString(R.string.about_msg));
			builder.setCancelable(false);
			builder.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
		else if (item.getItemId() == 1) {
			finish();
		}
		return res;
	}
	
	/**
	 * Bundles the activity's intent and saved state for the load task's execute call.
	 */
	class AsyncParam {
		public Intent 	m_intent;
		public Bundle 	m_bundle;
		
		public AsyncParam(Intent intent, Bundle bundle) {
			m_intent 	= intent;
			m_bundle 	= bundle;
		}
	}
	
	
    /**
     * Binds ListItem rows to list_item views; its m_list is the activity's m_list object, so
     * removals by the delete icon show in both.
     */
    class MyListAdapter<T> extends ArrayAdapter implements ListAdapter {
        private Context 			m_context;
        private Resources 			m_resources;
        private List<ListItem> 		m_list;

        public MyListAdapter(Context context, int textViewResourceId, List<ListItem> objects) {
            super(context, textViewResourceId, objects);
            m_context   		 	= context;
            m_resources				= getResources();
            m_list					= objects;
        }
        
        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position){
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	View itemView;
        	
        	// this a new view we inflate the new layout
        	if (convertView == null) {
	    		// A new row view is inflated and its children are kept in a ViewHolder tag, so a
	    		// recycled view can skip the findViewById lookups.
	    		itemView = getLayoutInflater().inflate(R.layout.list_item, null);	    		
	            // get the references to the views of interest
	            ListItem item = m_list.get(position);  
	            
                TextView txtItemName   = (TextView)itemView.findViewById(R.id.txtItemName);
                // The description is rendered as HTML, so any markup in it is shown formatted.
                txtItemName.setText(Html.fromHtml(item.m_sealDesc));

                ImageView imgEdit   = (ImageView)itemView.findViewById(R.id.imgEdit);
	            imgEdit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						triggerNewItemIntent(item);
					}
				});
	            
                ImageView imgDelete   = (ImageView)itemView.findViewById(R.id.imgDelete);
	            // Deletes at once with no confirmation, then removes the first list entry with the
	            // same row id and refreshes through m_adapter rather than reloading.
	            imgDelete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						getStore().deleteFromSealStore("ROWID=" + item.m_rowID, null, item.m_rowID);
						if (m_list != null) {
							for (ListItem i : m_list) {
								if (i.m_rowID == item.m_rowID) {
									m_list.remove(i);
									break;
								}
							}
							m_adapter.notifyDataSetChanged();
						}
					}
				});
	            
                TextView txtChopCnt   = (TextView)itemView.findViewById(R.id.txtChopCnt);
                txtChopCnt.setText(""+item.m_sealChopCnt);

                ImageView imgChop   = (ImageView)itemView.findViewById(R.id.imgChop);
                // m_sealChopPos indexes the drawable list; ListItem maps values above 42 to 0.
                imgChop.setImageDrawable(m_sealList[item.m_sealChopPos].m_drawable);
                imgChop.invalidate();	
                ViewHolder h = new ViewHolder();
                h.txtItemName	= txtItemName;
                h.txtChopCnt	= txtChopCnt;
                h.imgDelete		= imgDelete;
                h.imgEdit		= imgEdit;
                h.imgChop		= imgChop;
                itemView.setTag(h);
        	}
        	else {
        		itemView 				  = convertView;
	            ListItem item 			  = m_list.get(position);
	            ViewHolder h			  = (ViewHolder)convertView.getTag();
	            h.txtItemName.setText(Html.fromHtml(item.m_sealDesc));
	            // Listeners are set again on each reuse because the recycled view may have been
	            // bound to another row's item.
	            h.imgEdit.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View view) {
						triggerNewItemIntent(item);
					}
				});
	            
                h.imgDelete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						getStore().deleteFromSealStore("ROWID=" + item.m_rowID, null, item.m_rowID);
						if (m_list != null) {
							for (ListItem i : m_list) {
								if (i.m_rowID == item.m_rowID) {
									m_list.remove(i);
									break;
								}
							}
							m_adapter.notifyDataSetChanged();
						}
					}
				});
	            
                h.txtChopCnt.setText(""+item.m_sealChopCnt);
                h.imgChop.setImageDrawable(m_sealList[item.m_sealChopPos].m_drawable);
                h.imgChop.invalidate();    
        	}
        	    		                   
            return itemView;
        }
                
        /**
         * Caches a row view's children; stored as the view's tag when the view is first inflated.
         */
        class ViewHolder {
        	public TextView txtItemName;
        	public TextView txtChopCnt;
        	public ImageView imgDelete;
        	public ImageView imgEdit;
        	public ImageView imgChop;
        }
    }
	

	
    /**
     * One seal row as read from the store, with its date kept both as millis and as display text.
     */
    class ListItem {
        public long 	m_rowID;
    	public long 	m_sealDate;
    	public int 		m_sealChopCnt;
    	public int		m_sealChopPos;
    	public String 	m_sealDesc;
    	public String 	m_sealDateDisplay;

        public ListItem(long rowID, String sealDesc, int sealChopCnt, int sealChopPos, long sealDate, String sealDateDisplay) {
            m_rowID       		= rowID;
            m_sealDesc       	= sealDesc;
            m_sealChopCnt		= sealChopCnt;
            // Positions above 42 fall back to 0, so 50 becomes 0, while 42 and lower are kept as
            // given.
            m_sealChopPos		= (sealChopPos > 42) ? 0 : sealChopPos;
            m_sealDate			= sealDate;
            m_sealDateDisplay	= sealDateDisplay;
        }        
    }		

}
