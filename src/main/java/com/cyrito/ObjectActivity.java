/*
 * Shows a grid of accessory drawables of one kind, chosen by the "object type" extra, and returns
 * the drawable resource id the user taps to the caller. onCreate maps codes 101 to 107 onto caps,
 * goggles, moustaches, wigs, beards, mouths and crowns, and gives the grid an ObjectAdapter over
 * one array and an ObjectClickListener over its twin. Each pair of twins holds the same ids in the
 * same order, so the position tapped names the drawable shown. A tap ends the activity with
 * RESULT_OK and the id under "object id".
 */
package com.cyrito;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

public class ObjectActivity extends Activity {

	/**
	 * 27 cap ids, mirrored entry for entry by capIdsAlt; cap_3 sits at positions 2 and 3, so those
	 * two cells show and return the same drawable.
	 */
	private final int capIds[] = new int[] { R.drawable.cap_1,	R.drawable.cap_2, R.drawable.cap_3, R.drawable.cap_3, R.drawable.cap_4,
			R.drawable.cap_5, R.drawable.cap_6,	R.drawable.cap_7, R.drawable.cap_8, R.drawable.cap_9, R.drawable.cap_10,
			R.drawable.cap_11, R.drawable.cap_12, R.drawable.cap_13, R.drawable.cap_15,	R.drawable.cap_16, R.drawable.cap_17,
			R.drawable.cap_18, R.drawable.cap_19, R.drawable.cap_20, R.drawable.cap_21,	R.drawable.cap_22, R.drawable.cap_23,
			R.drawable.cap_25, R.drawable.cap_27, R.drawable.cap_28, R.drawable.cap_30 };

	/**
	 * 16 goggle ids, mirrored by goggleIdsAlt.
	 */
	private final int goggleIds[] = new int[] { R.drawable.goggle_1, R.drawable.goggle_2, R.drawable.goggle_3, R.drawable.goggle_4,
			R.drawable.goggle_5, R.drawable.goggle_6, R.drawable.goggle_7, R.drawable.goggle_8, R.drawable.goggle_9, R.drawable.goggle_10,
			R.drawable.goggle_11, R.drawable.goggle_12, R.drawable.goggle_13, R.drawable.goggle_14, R.drawable.goggle_15, R.drawable.goggle_16 };

	/**
	 * 16 wig ids, mirrored by wigIdsAlt.
	 */
	private final int wigIds[] = new int[] { R.drawable.wig_1, R.drawable.wig_2, R.drawable.wig_3, R.drawable.wig_4, R.drawable.wig_5,
			R.drawable.wig_6, R.drawable.wig_7, R.drawable.wig_8, R.drawable.wig_9, R.drawable.wig_10,
			R.drawable.wig_11, R.drawable.wig_12, R.drawable.wig_13, R.drawable.wig_14, R.drawable.wig_15, R.drawable.wig_16 };
	
	/**
	 * 14 mouth ids, mirrored by mouthIdsAlt.
	 */
	private final int mouthIds[] = new int[] { R.drawable.mouth_1, R.drawable.mouth_2, R.drawable.mouth_3, R.drawable.mouth_4,
			R.drawable.mouth_5, R.drawable.mouth_6, R.drawable.mouth_7, R.drawable.mouth_8, R.drawable.mouth_9,
			R.drawable.mouth_10, R.drawable.mouth_11, R.drawable.mouth_12, R.drawable.mouth_13, R.drawable.mouth_14 };
	
	/**
	 * 18 crown ids, mirrored by crownIdsAlt; the skipped numbers are skipped in both.
	 */
	private final int crownIds[] = new int[] { R.drawable.crown_1, R.drawable.crown_2, R.drawable.crown_4, R.drawable.crown_5,
			R.drawable.crown_6, R.drawable.crown_7, R.drawable.crown_8, R.drawable.crown_9, R.drawable.crown_10,
			R.drawable.crown_11, R.drawable.crown_12,R.drawable.crown_13, R.drawable.crown_14, R.drawable.crown_15, R.drawable.crown_16, 
			R.drawable.crown_18,R.drawable.crown_19,R.drawable.crown_20 };
	
	/**
	 * 10 moustache ids, mirrored by moustacheIdsAlt.
	 */
	private final int moustacheIds[] = new int[] {R.drawable.moustaches_1, R.drawable.moustaches_2, R.drawable.moustaches_3, R.drawable.moustaches_4,
			R.drawable.moustaches_5,R.drawable.moustaches_7, R.drawable.moustaches_9, R.drawable.moustaches_10,R.drawable.moustaches_12,R.drawable.moustaches_13
		
	};
	
	/**
	 * 7 beard ids, mirrored by beardIdsAlt.
	 */
	private final int beardIds[] = new int[] { R.drawable.beared_1,R.drawable.beared_2,R.drawable.beared_3,R.drawable.beared_4,
			R.drawable.beared_5,R.drawable.beared_6,R.drawable.beared_7
		
	};
	/**
	 * The Alt arrays feed the adapters and the plain arrays feed the click listeners, so a tap at
	 * position p returns plain[p]; an entry added, removed or moved in one twin but not the other
	 * would return a drawable other than the one tapped, or index past the end.
	 */
	private final int goggleIdsAlt[] = new int[] { R.drawable.goggle_1, R.drawable.goggle_2, R.drawable.goggle_3, R.drawable.goggle_4,
			R.drawable.goggle_5, R.drawable.goggle_6, R.drawable.goggle_7, R.drawable.goggle_8, R.drawable.goggle_9, R.drawable.goggle_10,
			R.drawable.goggle_11, R.drawable.goggle_12, R.drawable.goggle_13, R.drawable.goggle_14, R.drawable.goggle_15, R.drawable.goggle_16};

	private final int wigIdsAlt[] = new int[] { R.drawable.wig_1, R.drawable.wig_2, R.drawable.wig_3, R.drawable.wig_4, R.drawable.wig_5,
			R.drawable.wig_6, R.drawable.wig_7, R.drawable.wig_8, R.drawable.wig_9, R.drawable.wig_10,
			R.drawable.wig_11, R.drawable.wig_12, R.drawable.wig_13, R.drawable.wig_14, R.drawable.wig_15, R.drawable.wig_16 };
	
	private final int mouthIdsAlt[] = new int[] { R.drawable.mouth_1, R.drawable.mouth_2, R.drawable.mouth_3, R.drawable.mouth_4,
			R.drawable.mouth_5, R.drawable.mouth_6, R.drawable.mouth_7, R.drawable.mouth_8, R.drawable.mouth_9,
			R.drawable.mouth_10, R.drawable.mouth_11, R.drawable.mouth_12, R.drawable.mouth_13, R.drawable.mouth_14 };
	
	private final int crownIdsAlt[] = new int[] { R.drawable.crown_1, R.drawable.crown_2, R.drawable.crown_4, R.drawable.crown_5,
			R.drawable.crown_6, R.drawable.crown_7, R.drawable.crown_8, R.drawable.crown_9, R.drawable.crown_10,
			R.drawable.crown_11, R.drawable.crown_12,R.drawable.crown_13, R.drawable.crown_14, R.drawable.crown_15, R.drawable.crown_16, 
			R.drawable.crown_18,R.drawable.crown_19,R.drawable.crown_20 };
	
	private final int moustacheIdsAlt[] = new int[] {R.drawable.moustaches_1, R.drawable.moustaches_2, R.drawable.moustaches_3, R.drawable.moustaches_4,
			R.drawable.moustaches_5,R.drawable.moustaches_7, R.drawable.moustaches_9, R.drawable.moustaches_10,R.drawable.moustaches_12,R.drawable.moustaches_13
		
	};
	
	private final int beardIdsAlt[] = new int[] { R.drawable.beared_1,R.drawable.beared_2,R.drawable.beared_3,R.drawable.beared_4,
			R.drawable.beared_5,R.drawable.beared_6,R.drawable.beared_7
		
	};
	private final int capIdsAlt[] = new int[] { R.drawable.cap_1,	R.drawable.cap_2, R.drawable.cap_3, R.drawable.cap_3, R.drawable.cap_4,
		R.drawable.cap_5, R.drawable.cap_6,	R.drawable.cap_7, R.drawable.cap_8, R.drawable.cap_9, R.drawable.cap_10,
		R.drawable.cap_11, R.drawable.cap_12, R.drawable.cap_13, R.drawable.cap_15,	R.drawable.cap_16, R.drawable.cap_17,
		R.drawable.cap_18, R.drawable.cap_19, R.drawable.cap_20, R.drawable.cap_21,	R.drawable.cap_22, R.drawable.cap_23,
		R.drawable.cap_25, R.drawable.cap_27, R.drawable.cap_28, R.drawable.cap_30 };

	/**
	 * Serves a grid whose cells are only pictures: the count is the array length and each cell
	 * shows ids[position].
	 */
	final class ObjectAdapter extends BaseAdapter {

		int ids[];

		public ObjectAdapter(int[] ids) {
			this.ids = ids;

		}

		public final int getCount() {
			return ids.length;
		}

		/**
		 * No item objects or stable ids are offered; the click listener works from the position
		 * alone.
		 */
		public final Object getItem(int position) {
			return null;
		}

		public final long getItemId(int position) {
			return 0;
		}

		public final View getView(int position, View convertView, ViewGroup parent) {

			// A fresh ImageView is built on each call and convertView is not reused.
			ImageView imageView = new ImageView(ObjectActivity.this);
			imageView.setImageResource(ids[position]);
			return imageView;
		}
	}

	/**
	 * Turns a tapped grid position into this activity's result.
	 */
	final class ObjectClickListener implements AdapterView.OnItemClickListener {
		int ids[];

		int objectType;

		public ObjectClickListener(int[] ids,int objectType) {
			this.ids = ids;
			this.objectType = objectType;
		}

		@Override
		public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Log.i("TAG", "seting object id = "+ids[position]);
			Intent intent = new Intent();
			intent.putExtra("object id", ids[position]);
			// setResult comes before finish so the caller's onActivityResult receives RESULT_OK
			// and the id; finishing ends the picker after a single tap.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_objects);

		// The starting intent must carry extras; getInt gives 0 when the key is absent, and 0 or
		// any code outside 101 to 107 matches no case, leaving the grid empty with no listener.
		int objectType = getIntent().getExtras().getInt("object type");
		GridView gridView = findViewById(R.id.gvObjects);

		// Each case pairs a display array with its twin for the result; for example code 104 shows
		// wigIdsAlt and a tap at position 5 returns wigIds[5], which is wig_6.
		switch (objectType) {

		case 101:
			gridView.setAdapter(new ObjectAdapter(capIdsAlt));
			gridView.setOnItemClickListener(new ObjectClickListener(capIds,objectType));

			break;

		case 102:
			gridView.setAdapter(new ObjectAdapter(goggleIdsAlt));
			gridView.setOnItemClickListener(new ObjectClickListener(goggleIds,objectType));

			break;
			
		case 103:
			gridView.setAdapter(new ObjectAdapter(moustacheIdsAlt));
			gridView.setOnItemClickListener(new ObjectClickListener(moustacheIds,objectType));

			break;
			
		case 104:
			gridView.setAdapter(new ObjectAdapter(wigIdsAlt));
			gridView.setOnItemClickListener(new ObjectClickListener(wigIds,objectType));

			break;
			
		case 105:
			gridView.setAdapter(new ObjectAdapter(beardIdsAlt));
			gridView.setOnItemClickListener(new ObjectClickListener(beardIds,objectType));

			break;
			
		case 106:
			gridView.setAdapter(new ObjectAdapter(mouthIdsAlt));
			gridView.setOnItemClickListener(new ObjectClickListener(mouthIds,objectType));

			break;
			
		case 107:
			gridView.setAdapter(new ObjectAdapter(crownIdsAlt));
			gridView.setOnItemClickListener(new ObjectClickListener(crownIds,objectType));

			break;
		}

	}
}
