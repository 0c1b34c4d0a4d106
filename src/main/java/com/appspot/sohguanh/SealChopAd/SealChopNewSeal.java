/*
 * Runs the screen for creating or editing one seal record: a description, a count of chop images
 * and the index of the chosen chop image, which is saved to the seal table as its colour. The
 * count, the chosen index and the ImageView array are shared state, and every button that changes
 * them rebuilds the array and then calls refreshGridView(), whose new ButtonAdapter reads those
 * fields when it is built. Start-up state comes from the saved Bundle after a configuration
 * change, otherwise from the database row named by the "itemRowId" extra, otherwise it is an empty
 * new seal. Save inserts or updates through SealChopStore, and Exit returns m_action as the result
 * code. An interstitial ad is prepared in init() and shown from onDestroy().
 */
package com.appspot.sohguanh.SealChopAd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SealChopNewSeal extends Activity {
	/*
	 * action code returned to the calling activity
	 * 0 = No changes
	 * 1 = Save changes
	 */
	private int m_action = 0;
	private static final int PICK_COLOR_REQUEST = 1;
	
    Interstitial interstitial; //This is for SMAATO
    
    private EditText m_edtSealDesc;
    private Button m_btnSave;
    private Button m_btnAddChop;
    private Button m_btnDelChop;
    private Button m_btnSealChop;
    private Button m_btnClear;
    private Button m_btnExit;
    /**
     * Row id of the seal being edited; -1 means a new seal that has not been inserted yet.
     */
    private long m_itemRowId;
    private GridView m_gridView;
    private ButtonAdapter m_adapter;
    private ProgressDialog m_progressDialog;
    
    private SealChopStore m_store;
    
    private Resources m_resources;
    /**
     * Chop images offered in the picker dialog; m_sealListSelected indexes this array and is
     * stored as the seal's chop colour.
     */
    private SealDrawableItem[] m_sealList;
    private int m_sealListSelected;
    
    /**
     * The array is either null or has exactly m_sealChopCnt slots; every handler that changes the
     * count keeps this rule before refreshing the grid.
     */
    private int m_sealChopCnt;
    private ImageView[] m_sealChopButton;
    
    /**
     * Returns false and shows a modal alert only when the description is empty; a description of
     * only spaces passes.
     */
    private boolean passValidate() {    	
    	boolean rs = false;
    	String eventDescr = m_edtSealDesc.getText().toString();
        if ("".equalsIgnoreCase(eventDescr)) { 
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setTitle(m_resources.getString(R.string.app_name));
        	builder.setMessage(m_resources.getString(R.string.error_1));
        	builder.setCancelable(false);
        	builder.setPositiveButton(m_resources.getString(R.string.ok),
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int id) {
        						dialog.dismiss();
        					}
        				});
        	builder.show();
        } else {
			rs = true;        	
        }    	
		return rs;
    }
    
    /**
     * Reopens the store whenever it is missing or either of its database handles has been closed,
     * so callers always get open handles.
     */
    private SealChopStore getStore() {
    	if ((m_store==null) || (m_store.isOpen()==false)) {
    		m_store = new SealChopStore(this);
    	}
    	return m_store;
    }

	private int getOrientation() {
		return m_resources.getConfiguration().orientation;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }    
  
	/**
	 * Reads max(rowid), which right after a successful insert is taken as the new row's id; the
	 * aggregate yields one row, and the loop keeps the last value read.
	 */
	private void setNewEvent() {
	  	Cursor cursor = getStore().getFromStoreRawQuery("select max(rowid) from seal",null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			m_itemRowId = (cursor.getLong(0));
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * A new adapter is needed because ButtonAdapter copies the array reference and the selected
	 * drawable when it is built; call this after changing either one.
	 */
	private void refreshGridView() {
		m_adapter = new ButtonAdapter(this);
        m_gridView.setAdapter(m_adapter);
	}

    private void init(Bundle savedInstanceState) {
        m_resources = getResources();
        m_store = getStore();
        
        SealDrawableList sealDrawableList = new SealDrawableList(this);
        m_sealList = sealDrawableList.getSealDrawableList();
        m_sealListSelected = 0;
        
        m_gridView = (GridView)findViewById(R.id.gridview);        
        ((SealChopGridView) m_gridView).setDisplayMetrics(getWindowManager().getDefaultDisplay(), 40);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Columns are the screen width divided by 80 px, rounded down: for example, 480 px gives 6
        // columns and 500 px gives 6.25, so also 6.
        int colWidth = 80; //width of each column is 80 pixels
        double estCol = (double)dm.widthPixels/colWidth;
        int numCol = (int)Math.floor(estCol);
        m_gridView.setNumColumns(numCol);
        
        m_itemRowId = getIntent().getLongExtra("itemRowId", -1);
        
        m_edtSealDesc = (EditText) findViewById(R.id.edtSealDesc);
        String sealDesc = "";
        
        // After a configuration change the values come from onSaveInstanceState; the array is
        // recreated empty, and the adapter builds the images again on demand.
        if (savedInstanceState!=null) {
        	m_edtSealDesc.setText(savedInstanceState.getString("sealDesc"));
            m_sealChopCnt = savedInstanceState.getInt("sealChopCnt");
            m_sealListSelected = savedInstanceState.getInt("m_sealListSelected");
            if (m_sealChopCnt>0) {
            	m_sealChopButton = new ImageView[m_sealChopCnt];
            }
            refreshGridView();
        } else {
	        if (m_itemRowId != -1) {  //Editing existing seal
	        	int sealChopCnt = 0;
	        	int sealChopColor = 0;
	        	// rowid is unique, so at most one row matches; if none does, the description stays
	        	// empty and the count and colour stay 0.
	        	String sql = "select seal_desc,seal_chop_cnt,seal_chop_color from seal where rowid=" + m_itemRowId;
	        	Cursor cursor = getStore().getFromStoreRawQuery(sql, null);
	    		cursor.moveToFirst();
	    		while (!cursor.isAfterLast()) {
	    			sealDesc = cursor.getString(0);
	    			sealChopCnt = cursor.getInt(1);
	    			sealChopColor = cursor.getInt(2);
	    			cursor.moveToNext();
	    		}
	    		cursor.close();
	    		m_edtSealDesc.setText(sealDesc);
	    		m_sealChopCnt = sealChopCnt;
	    		// A stored index above 42 falls back to the first image, 0; for example, 50
	    		// becomes 0, while 42 is kept.
	    		m_sealListSelected = (sealChopColor > 42) ? 0 : sealChopColor; 
	            if (m_sealChopCnt>0) {
	            	m_sealChopButton = new ImageView[m_sealChopCnt];
	            }
	    		refreshGridView();
	        }
	        else { //Creating new seal        	
	        	m_sealChopCnt = 0;
	        	refreshGridView();
	        }
        }
        
        m_btnSave = (Button) findViewById(R.id.btnSave);
        m_btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if (passValidate()) {
            		// The result code becomes 1 as soon as validation passes, before the store
            		// call, so it is 1 whether or not the write succeeds.
            		m_action = 1;
            	
            		if (m_itemRowId != -1) { //editing existing seal chop
            			long currTime = Calendar.getInstance().getTimeInMillis();
            			SealNode seal = new SealNode (m_itemRowId, m_edtSealDesc.getText().toString(), m_sealChopCnt, m_sealListSelected, currTime);
            			// update() returns the number of rows changed; 0, including when the store
            			// is closed or read-only, shows the failure alert.
            			if (getStore().updateToSealStore(seal,"ROWID=" + m_itemRowId, null) > 0 ) {
	    	            	AlertDialog.Builder builder = new AlertDialog.Builder(SealChopNewSeal.this);
	    	            	builder.setTitle(m_resources.getString(R.string.app_name));
	    	            	builder.setMessage(m_resources.getString(R.string.update_success));
	    	            	builder.setCancelable(false);
	    	            	builder.setPositiveButton(m_resources.getString(R.string.ok),
	    	            				new DialogInterface.OnClickListener() {
	    	            					public void onClick(DialogInterface dialog, int id) {
	    	            						dialog.dismiss();
	    	            					}
	    	            				});
	    	            	builder.show();
	    	            } else {
	    	            	AlertDialog.Builder builder = new AlertDialog.Builder(SealChopNewSeal.this);
	    	            	builder.setTitle(m_resources.getString(R.string.app_name));
	    	            	builder.setMessage(m_resources.getString(R.string.update_fail));
	    	            	builder.setCancelable(false);
	    	            	builder.setPositiveButton(m_resources.getString(R.string.ok),
	    	            				new DialogInterface.OnClickListener() {
	    	            					public void onClick(DialogInterface dialog, int id) {
	    	            						dialog.dismiss();
	    	            					}
	    	            				});
	    	            	builder.show();	    	            	
	    	            }
            		} else { //creating new seal chop
            			long currTime = Calendar.getInstance().getTimeInMillis();
            			// After a successful insert setNewEvent() takes the new rowid, so pressing Save
            			// again on this screen updates that row.
            			SealNode seal = new SealNode (-1, m_edtSealDesc.getText().toString(), m_sealChopCnt, m_sealListSelected, currTime);
            			// putToSealStore returns the new rowid, or -1 when the database is
            			// unavailable, so any value above 0 counts as success.
            			if (getStore().putToSealStore(seal) > 0) {
            				setNewEvent();
            	            	AlertDialog.Builder builder = new AlertDialog.Builder(SealChopNewSeal.this);
            	            	builder.setTitle(m_resources.getString(R.string.app_name));
            	            	builder.setMessage(m_resources.getString(R.string.create_success));
            	            	builder.setCancelable(false);
            	            	builder.setPositiveButton(m_resources.getString(R.string.ok),
            	            				new DialogInterface.OnClickListener() {
            	            					public void onClick(DialogInterface dialog, int id) {
            	            						dialog.dismiss();
            	            					}
            	            				});
            	            	builder.show();
    	            	
            			} else {
            			
            	            	AlertDialog.Builder builder = new AlertDialog.Builder(SealChopNewSeal.this);
            	            	builder.setTitle(m_resources.getString(R.string.app_name));
            	            	builder.setMessage(m_resources.getString(R.string.create_fail));
            	            	builder.setCancelable(false);
            	            	builder.setPositiveButton(m_resources.getString(R.string.ok),
            	            				new DialogInterface.OnClickListener() {
            	            					public void onClick(DialogInterface dialog, int id) {
            	            						dialog.dismiss();
            	            					}
            	            				});
            	            	builder.show();           	            	
            			}      		        
        		    }
            		
	            }              	            	
          }
       });
        
        m_btnAddChop = (Button) findViewById(R.id.btnAddChop);
        m_btnAddChop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The whole array is replaced, so every existing image view is dropped and the
            	// adapter creates count new ones.
            	m_sealChopCnt++;
            	
            	m_sealChopButton = null;
            	m_sealChopButton = new ImageView[m_sealChopCnt];
            	     	
            	refreshGridView();
            }
       });
        
        m_btnDelChop = (Button) findViewById(R.id.btnDelChop);
        m_btnDelChop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              	// The count never goes below 0; when it reaches 0 the array is set to null, which
              	// makes the adapter report zero items.
              	if (m_sealChopCnt>0) {
            		m_sealChopCnt--;
            	}
            	m_sealChopButton = null;
            	if (m_sealChopCnt > 0)  {
            		m_sealChopButton = new ImageView[m_sealChopCnt];
            	}
            	
            	refreshGridView();
          }
       });
        
        m_btnSealChop = (Button) findViewById(R.id.btnColorChop);
        m_btnSealChop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SealChopNewSeal.this);				

				// The list shows one inflated row per seal image, and the click's position, which,
				// indexes m_sealList directly.
				MyArrayAdapter<SealDrawableItem> mAdapter = new MyArrayAdapter<SealDrawableItem>(SealChopNewSeal.this,R.layout.list_item_seal,m_sealList);
			    builder.setAdapter(mAdapter,														    	
			    		new DialogInterface.OnClickListener() {
			    		    	public void onClick(DialogInterface dialog, int which) {
			    		    		m_sealListSelected=which;    		    		
			    	            	// With no chops there is nothing to redraw; the next refresh
			    	            	// will use the new selection when it builds its adapter.
			    	            	if (m_sealChopCnt>0) {
			    		            	m_sealChopButton = null;
			    		            	m_sealChopButton = new ImageView[m_sealChopCnt];			    	            		
						            	refreshGridView();
			    	            	}
			    				}
			    		});                        
                builder.show();
            }
      });

        m_btnClear = (Button) findViewById(R.id.btnClear);
        m_btnClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              	// Sets the count to 0 and the array to null, so the grid becomes empty but the
              	// chosen image is kept.
              	m_sealChopCnt = 0;
            	m_sealChopButton = null;
            	refreshGridView();
          }
       });
        
        m_btnExit = (Button) findViewById(R.id.btnExit);
        m_btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        		// Returns 0 if nothing was saved during this visit, or 1 after a save was
        		// attempted.
        		setResult(m_action);
            	finish();
          }
       });
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); //This hides the virtual keyboard on start up of activity
        
        // The parity of SealChop.loadAdCnt picks one of two ad libraries; onDestroy tests the same
        // parity, so it shows the ad that was set up here.
        if ((SealChop.loadAdCnt % 2) == 0) {
        	interstitial = new Interstitial(this);
        	interstitial.getAdSettings().setPublisherId(0L);
        	interstitial.getAdSettings().setAdspaceId(0L);
        	interstitial.setInterstitialAdListener(new InterstitialAdListener() {
        		@Override
        		public void onReadyToShow() {
        		}
                
        		@Override
        		public void onFailedToLoadAd() {
        		}
                
        		@Override
        		public void onWillShow() {
        		}
                
        		@Override
        		public void onWillOpenLandingPage() {
        		}

        		@Override
        		public void onWillClose() {
        		}
        	});
        	interstitial.asyncLoadNewBanner();
        } else {
        	AppBrain.init(this); 
        }        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.new_seal);
                
        init(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        // The keys must match the ones init() reads when savedInstanceState is not null.
        super.onSaveInstanceState( outState );
        outState.putString("sealDesc", m_edtSealDesc.getText().toString());
        outState.putInt("sealChopCnt", m_sealChopCnt);
        outState.putInt("m_sealListSelected", m_sealListSelected);        
    }

    @Override
    public void onStart() {
        super.onStart();        
    }

    @Override
    public void onStop() {
        super.onStop();
        // The activity is no longer visible (it is now "stopped")
    }

    @Override
    public void onDestroy() {
    	if ((SealChop.loadAdCnt % 2) == 0) {
    		if (interstitial != null) {
    			interstitial.show();
    		}
    	} else {
			// Only shown when the activity is really finishing, not when it is destroyed for a
			// configuration change.
			if (isFinishing()) {
				AppBrain.getAds().showInterstitial(this); 
			}
        }    	
        super.onDestroy();
        // Closes the database handles opened through getStore(); m_store is null only if init()
        // never ran.
        if (m_store!=null) {
        	m_store.close();
        }
    }    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	boolean res = super.onCreateOptionsMenu(menu);
    	// Item ids 0 and 1 are the values onOptionsItemSelected matches for About and Exit.
    	menu.add(0,0,0,m_resources.getString(R.string.about));
    	menu.add(0,1,0,m_resources.getString(R.string.exit));
    	return res;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is returned as it is, even when one of the two items here handled
		// the selection.
		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId()==0) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(SealChopNewSeal.this);
        	builder.setTitle(m_resources.getString(R.string.app_name));
        	builder.setMessage(m_resources.getString(R.string.about_msg));
        	builder.setCancelable(false);
        	builder.setPositiveButton(m_resources.getString(R.string.ok),
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int id) {
        						dialog.dismiss();
        					}
        				});
        	builder.show();
		} else if (item.getItemId()==1) {
			// Unlike the Exit button this does not call setResult, so the caller gets the default
			// result.
			finish();
		}		
		return res;
	}
	
	/**
	 * Caches one inflated row per position in m_listLayout and ignores convertView, so each
	 * position keeps the same view for the life of the adapter.
	 */
	class MyArrayAdapter<T> extends ArrayAdapter {
	    private Context m_context;
	    private Resources m_resources;
	    private SealDrawableItem[] m_list;
	    private Map<Integer, View> m_listLayout;
	     
	    public MyArrayAdapter(Context context, int textViewResourceId, SealDrawableItem[] objects) {
	        super(context,textViewResourceId,objects);
	        this.m_context = context;
	        // getResources() and, below, getLayoutInflater() resolve to the enclosing activity,
	        // since this is an inner class.
	        this.m_resources = getResources();
	        this.m_list = objects;
	        this.m_listLayout = new HashMap<Integer, View>();
	    }

	    public boolean areAllItemsEnabled() {
	        return true;
	    }

	    public boolean isEnabled(int  position) {
	        return true;
	    }
	    
	    private View getView(int position) {
	       View view;
	       // The row is built only the first time a position is asked for; later calls return the
	       // view from the map.
	       if (m_listLayout.get(position)==null) {
		       view = getLayoutInflater().inflate(R.layout.list_item_seal, null);	    	   
		       
		       SealDrawableItem item = m_list[position];
		       
		       TextView txtSealDesc = (TextView) view.findViewById(R.id.txtSealDesc);
		       txtSealDesc.setText(item.m_sealDesc);
		       
		       ImageView imgSeal = (ImageView) view.findViewById(R.id.imgSeal);
		       imgSeal.setImageDrawable(item.m_drawable);

		       m_listLayout.put(position, view);
	       } else {
	    	   view = m_listLayout.get(position);
	       }		       
	       return view;	    	
	    }
	     
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View view;	        
	        if (convertView==null) {
	        	view = getView(position);
	        } else {
	        	view = getView(position);
	        }	        	        
	        return view;
	    }
	}
    
    /**
     * Shows m_sealChopButton as a grid, with every cell showing the currently selected chop image.
     */
    class ButtonAdapter extends BaseAdapter {
        private Context m_context;
        private ImageView[] m_btns;
        private Drawable m_imgSealDrawable;

        public ButtonAdapter(Context c) {
            m_context = c;
            // Holds the same array object as the activity, so views created here fill the
            // activity's slots.
            m_btns = ((SealChopNewSeal) m_context).m_sealChopButton;
            // The drawable is read once at construction; picking a different image needs a new
            // adapter to take effect.
            m_imgSealDrawable = ((SealChopNewSeal) m_context).m_sealList[((SealChopNewSeal) m_context).m_sealListSelected].m_drawable;            
        }

        public boolean areAllItemsEnabled() {
            return true;
        }

        public int getItemViewType(int  position) {
            return -1;
        }

        public int getViewTypeCount() {
            return 1;
        }

        public boolean hasStableIds() {
            return true;
        }

        public boolean isEmpty() {
            return false;
        }

        public boolean isEnabled(int  position) {
            return true;
        }

        public int getCount() {
            // A null array means no chops, so the grid is empty.
            return ((m_btns==null) ? 0 : m_btns.length);
        }

        public Object getItem(int position) {
            return ((m_btns==null) ? null : m_btns[position]);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView btn;

            if (convertView == null) {
            	// Each slot's ImageView is created the first time its position is drawn, at 80 by
            	// 50 px, and is reused for that position afterwards.
            	if ( m_btns[position] == null ) {
                    m_btns[position] = new ImageView(m_context);
                    m_btns[position].setLayoutParams(new GridView.LayoutParams(80, 50));
                    m_btns[position].setImageDrawable(m_imgSealDrawable);
                    m_btns[position].invalidate();
            	}
            	btn = m_btns[position];
            } else {
            	// A recycled view is returned as it is, since every cell shows the same drawable.
            	btn = (ImageView) convertView;
            }
            return btn;
        }

    }
   
}
